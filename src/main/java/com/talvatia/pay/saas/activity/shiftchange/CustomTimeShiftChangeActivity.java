package com.talvatia.pay.saas.activity.shiftchange;

import com.talvatia.pay.saas.activity.TitlePageActivity;

/**
 * The shift-change screen of the home menu; this build shows only its title.
 */
public class CustomTimeShiftChangeActivity extends TitlePageActivity {
}
