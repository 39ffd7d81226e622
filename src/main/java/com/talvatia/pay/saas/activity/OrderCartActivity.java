package com.talvatia.pay.saas.activity;

/**
 * The cart of a table's order (its screen is not part of this build yet; the code closes it by class).
 */
public class OrderCartActivity extends TitlePageActivity {
}
