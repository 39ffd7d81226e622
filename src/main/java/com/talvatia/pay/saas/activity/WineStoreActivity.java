package com.talvatia.pay.saas.activity;

/**
 * A home-menu screen; this build shows only its title.
 */
public class WineStoreActivity extends TitlePageActivity {
}
