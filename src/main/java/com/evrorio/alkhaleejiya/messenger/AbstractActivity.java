package com.evrorio.alkhaleejiya.messenger;

/**
 * Parent of the plain screens. It shares FragmentAbstractActivity's references and
 * background tracking, so every screen can be finished together.
 */
public class AbstractActivity extends FragmentAbstractActivity {
}
