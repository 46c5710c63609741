/*
 * Robolectric tests that read the generated constants of four R classes by reflection and check
 * each one against the host's resource table. Each check confirms that type and entry names match,
 * that layouts inflate and hold every id, that strings are non-empty, that drawables load, and
 * that a splash theme sets windowNoTitle. The helper constants reads one nested class's public int
 * fields and fails when it finds none, so each test also requires every package to declare the
 * resource type it checks.
 */
package com.fenlanix.likesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that each package's R names, as the app reaches them on the Android host. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private static final Class<?>[] R_CLASSES = {
        com.fenlanix.likesc.R.class, com.priladex.likes.R.class,
        com.syvaro.likes.R.class, com.galvivik.likes.R.class,
    };

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * All four packages are resolved through this one application's resources.
     */
    private final Resources resources = context.getResources();

    /** The constants of R's nested class for one resource type, by their field names. */
    private static Map<String, Integer> constants(Class<?> r, String type) throws Exception {
        Map<String, Integer> found = new LinkedHashMap<>();
        // Appending "$" plus the type builds the nested class's binary name, such as R$layout;
        // getInt(null) reads each static field's value.
        for (Field field : Class.forName(r.getName() + "$" + type).getFields()) {
            found.put(field.getName(), field.getInt(null));
        }
        assertFalse(r.getName() + " has no " + type, found.isEmpty());
        return found;
    }

    @Test
    public void everyConstantNamesAResourceOfItsTypeAndName() throws Exception {
        for (Class<?> r : R_CLASSES) {
            // Each public nested class is named after a resource type, such as string or layout.
            for (Class<?> nested : r.getClasses()) {
                String type = nested.getSimpleName();
                for (Map.Entry<String, Integer> constant : constants(r, type).entrySet()) {
                    String where = r.getName() + "." + type + "." + constant.getKey();
                    // A style named Theme.Splash becomes the field Theme_Splash, so underscores
                    // are turned back into dots before the entry name is compared.
                    String name = type.equals("style") ? constant.getKey().replace('_', '.') : constant.getKey();
                    assertEquals(where, type, resources.getResourceTypeName(constant.getValue()));
                    assertEquals(where, name, resources.getResourceEntryName(constant.getValue()));
                }
            }
        }
    }

    @Test
    public void everyLayoutInflatesAndEveryIdIsAViewInThem() throws Exception {
        for (Class<?> r : R_CLASSES) {
            List<View> screens = new ArrayList<>();
            for (int layout : constants(r, "layout").values()) {
                // Inflating with a null parent skips the root's layout params; only the view tree
                // is searched afterwards.
                screens.add(LayoutInflater.from(context).inflate(layout, null));
            }
            for (Map.Entry<String, Integer> id : constants(r, "id").entrySet()) {
                // An id passes when any layout of the same package contains it, so ids found only
                // in another package's layouts do not count.
                assertTrue(r.getName() + " id " + id.getKey(),
                        screens.stream().anyMatch(s -> s.findViewById(id.getValue()) != null));
            }
        }
    }

    @Test
    public void everyStringResolvesToText() throws Exception {
        for (Class<?> r : R_CLASSES) {
            for (Map.Entry<String, Integer> string : constants(r, "string").entrySet()) {
                assertFalse(r.getName() + " string " + string.getKey(),
                        context.getString(string.getValue()).isEmpty());
            }
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Class<?> r : R_CLASSES) {
            for (Map.Entry<String, Integer> drawable : constants(r, "drawable").entrySet()) {
                assertNotNull(r.getName() + " drawable " + drawable.getKey(),
                        context.getDrawable(drawable.getValue()));
            }
        }
    }

    @Test
    public void splashThemeApplies() throws Exception {
        for (Class<?> r : R_CLASSES) {
            Resources.Theme theme = resources.newTheme();
            // If the package has no Theme_Splash, get returns null and unboxing it throws.
            theme.applyStyle(constants(r, "style").get("Theme_Splash"), true);
            TypedArray applied = theme.obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle});
            // The default of false makes an unset attribute fail the check.
            assertTrue(r.getName(), applied.getBoolean(0, false));
            applied.recycle();
        }
    }
}
