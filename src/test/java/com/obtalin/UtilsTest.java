/*
 * Checks transliterateToCyril and format_datetime on fixed inputs, including null and a date
 * string in the wrong format.
 */
package com.obtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.obtalin.utils.LocaleUtils;
import com.obtalin.utils.TimeDateUtils;

import org.junit.Test;

/** The rules of LocaleUtils and TimeDateUtils that the report lists rest on. */
public class UtilsTest {

    @Test
    public void transliteratesSerbianLatinWithItsDigraphsAndKeepsOtherCharacters() {
        // Lj, Nj and Dž each become one letter (Lj to Љ) in title and upper case alike. Characters
        // with no Serbian Latin counterpart, such as w, x, y, q, digits and №, pass through
        // unchanged.
        assertEquals("Љубљана, Његош, Џеп", LocaleUtils.transliterateToCyril("Ljubljana, Njegoš, Džep"));
        assertEquals("ЉУБАВ ЊИВА ЏАК", LocaleUtils.transliterateToCyril("LJUBAV NJIVA DŽAK"));
        assertEquals("чађ ћуп шљива жица", LocaleUtils.transliterateToCyril("čađ ćup šljiva žica"));
        assertEquals("Адреса: 12 wxy-q №", LocaleUtils.transliterateToCyril("Adresa: 12 wxy-q №"));
        assertEquals("н", LocaleUtils.transliterateToCyril("n"));
        assertNull(LocaleUtils.transliterateToCyril(null));
    }

    @Test
    public void formatsServerDatesAndRejectsOtherShapes() {
        // The seconds are dropped and the time comes first. A string that is not in the
        // yyyy-MM-ddTHH:mm:ss shape throws ArrayIndexOutOfBoundsException instead of returning a
        // value.
        assertEquals("14:30h, 17.05.2023.", TimeDateUtils.format_datetime("2023-05-17T14:30:59"));
        assertEquals("", TimeDateUtils.format_datetime(null));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> TimeDateUtils.format_datetime("17/05/2023 14:30"));
    }
}
