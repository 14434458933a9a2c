/*
 * Checks the text forms LogFormatUtil builds. A bean prints its own fields in brackets, with
 * nested beans inline, then its superclass's fields as a separate block. Maps print as key:value
 * pairs, and collections and arrays print as space-separated items. Null input gives a fixed
 * message, and each item, field or entry in the expected strings ends with one space.
 */
package com.elravel.tool.extra.log.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class LogFormatUtilTest {

    public static class Base {
        private Long id = 7L;
    }

    public static class Card {
        private String cardNo = " 6222 ";
    }

    public static class Patient extends Base {
        private String name = "李四";
        private int age = 30;
        private Card card = new Card();

        public Card getCard() {
            return card;
        }
    }

    @Test
    public void formatsBeanMapCollectionAndArray() {
        // Patient's own fields come first with Card nested inside its bracket, and Base's id
        // follows only after Patient's closing bracket. The card number " 6222 " is expected as
        // "6222 ", so its leading space is not kept.
        String patient = "Patient[name:李四 age:30 Card[cardNo:6222 ]]Base[id:7 ]";
        assertEquals(patient, LogFormatUtil.formatBean(new Patient()));
        assertEquals("Object is NULL.", LogFormatUtil.formatBean(null));

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("who", new Patient());
        map.put("note", "ok");
        map.put("n", 3);
        assertEquals("who:" + patient + " note:ok n:3 ", LogFormatUtil.formatMap(map));

        assertEquals(patient + " 5 ", LogFormatUtil.formatCollection(Arrays.asList(new Patient(), 5)));
        // Nested values keep their own trailing space and then get the array's separator. "1 2 "
        // plus " " and "note:ok " plus " " give the double spaces in "x 1 2  note:ok  ".
        assertEquals("x 1 2  note:ok  ", LogFormatUtil.formatObjectArray(
                new Object[] { "x", Arrays.asList(1, 2), java.util.Collections.singletonMap("note", "ok") }));
        assertEquals("Object[] is NULL.", LogFormatUtil.formatObjectArray(null));
    }
}
