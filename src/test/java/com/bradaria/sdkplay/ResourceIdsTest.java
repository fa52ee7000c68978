/*
 * Reflects over every nested class of R and asks the packaged resources for an identifier with
 * each field's name and type. Any match must equal the field's value.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The hand-written R matches the packaged resources: each resource R names that res/ holds has R's number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void packagedIdsMatchHandWrittenR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int packaged = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // getIdentifier returns 0 for names that res/ does not hold, and those names are
                // skipped.
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.bradaria.sdkplay");
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                    packaged++;
                }
            }
        }
        // Guards against lookups that match nothing, which would pass without comparing anything.
        assertTrue(packaged > 50);
    }
}
