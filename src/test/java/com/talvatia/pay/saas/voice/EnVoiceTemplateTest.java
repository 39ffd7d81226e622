/*
 * Feeds amounts to EnVoiceTemplate and checks the list of clip names gen returns, from the prefix
 * through dollars and cents to the suffix.
 */
package com.talvatia.pay.saas.voice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * An amount to the voice clips of the payment notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnVoiceTemplateTest {

    private static String clips(String amount) {
        return String.join(",", new EnVoiceTemplate().numString(amount).gen());
    }

    @Test
    public void amountsBecomeClips() {
        assertEquals(Arrays.asList("Received", "Twelve", "Dollar", "Fifty", "Cent", "Thanks"),
                new EnVoiceTemplate().prefix("Received").numString("12.5").suffix("Thanks").gen());
        assertEquals("1,Thousand,2,Hundred,Thirty,4,Dollar,Fifty,6,Cent", clips("1234.56"));
        assertEquals("Forty,Dollar,5,Cent", clips("40.05"));
        assertEquals("2,Million,Dollar", clips("2000000"));
        // The third decimal is dropped, not rounded: 0.999 is read as 99 cents with no dollar
        // part.
        assertEquals("Ninety,9,Cent", clips("0.999"));
        // A zero amount still gives a dollar clip but no cent clip.
        assertEquals("0,Dollar", clips("0.00"));
        // An amount without an integer part, or no amount at all, gives an empty list.
        assertEquals(Collections.emptyList(), new EnVoiceTemplate().numString(".5").gen());
        assertEquals(Collections.emptyList(), new EnVoiceTemplate().gen());
    }
}
