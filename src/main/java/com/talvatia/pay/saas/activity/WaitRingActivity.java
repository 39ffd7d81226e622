package com.talvatia.pay.saas.activity;

/**
 * Calling a waiting customer's number.
 */
public class WaitRingActivity extends TitlePageActivity {
}
