package com.belrevel.wifi.ui.activity;

/**
 * The "experience" web page: same screen as GuideActivity, started with its own "name" and "url".
 */
public class ExperienceActivity extends GuideActivity {
}
