/*
 * Unit tests for the core utilities: EnhancedMap presence checks, the Strings empty and blank
 * rules, password hashing, and property copying through Reflections.
 */
package com.zenronix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Lists;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.encrypt.PasswordUtil;
import com.zenronix.extension.taginfo.bean.TagInfoBean;
import com.zenronix.extension.taginfo.entity.ComTagInfoEntity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class CoreUtilTest {

    @Test
    public void mapsReallyHasOnlyPresentAndNonEmptyValues() {
        // The builder keeps a null value as a real entry, so "null" is a present key, yet
        // reallyHas is false, just as for a missing key.
        EnhancedMap<String, Object> map = Maps.builder().put("set", 5000).put("empty", "").put("null", null).build();
        assertTrue(map.reallyHas("set"));
        assertEquals("5000", map.getString("set"));
        assertFalse(map.reallyHas("empty"));
        assertFalse(map.reallyHas("null"));
        assertFalse(map.reallyHas("missing"));
        // The explicit type witness shows build adapting to a typed Map.
        Map<String, String> typed = Maps.<String, String>builder().put("roleId", "r").build();
        assertEquals("r", typed.get("roleId"));
        // Maps.of copies, so a put on the copy must not reach the original.
        EnhancedMap<String, Object> copy = Maps.of(map);
        copy.put("more", 1);
        assertFalse(map.containsKey("more"));
        // Lists.of keeps null elements in place.
        assertEquals(Arrays.asList("a", null), Lists.of("a", null));
    }

    @Test
    public void stringsTellEmptyFromBlank() {
        assertTrue(Strings.isEmpty(null));
        assertTrue(Strings.isEmpty(""));
        // A lone space is not empty, but it is blank.
        assertFalse(Strings.isEmpty(" "));
        assertTrue(Strings.isBlank(" \t"));
        assertFalse(Strings.isBlank("a"));
        assertNull(Strings.of(null));
        assertEquals("1", Strings.of(1));
    }

    @Test
    public void passwordHashDependsOnPasswordAndSalt() {
        String salt = PasswordUtil.generateSalt();
        String hash = PasswordUtil.encryptPassword("secret", salt);
        assertEquals(hash, PasswordUtil.encryptPassword("secret", salt));
        // A fresh salt changes the hash. With 8 random bytes, the two salts match only by rare
        // chance.
        assertNotEquals(hash, PasswordUtil.encryptPassword("secret", PasswordUtil.generateSalt()));
        assertNotEquals(hash, PasswordUtil.encryptPassword("secret2", salt));
        // The hex output must not contain the plain password.
        assertFalse(hash.contains("secret"));
    }

    @Test
    public void reflectionsTransformCopiesSameNamedPropertiesAndKeepsNull() {
        // Only tagCode and tagSql are set, and the test checks that they reach the bean under the
        // same property names.
        ComTagInfoEntity row = new ComTagInfoEntity();
        row.setTagCode("T1");
        row.setTagSql("SELECT 1");
        TagInfoBean bean = Reflections.transform(row, TagInfoBean.class);
        assertEquals("T1", bean.getTagCode());
        assertEquals("SELECT 1", bean.getTagSql());
        assertNull(Reflections.transform(null, TagInfoBean.class));
    }
}
