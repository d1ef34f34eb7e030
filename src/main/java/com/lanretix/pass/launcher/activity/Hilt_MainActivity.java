package com.lanretix.pass.launcher.activity;

/**
 * Base for MainActivity. The constructor registers the injecting listener, which fires inside
 * super.onCreate, so injection precedes subclass onCreate code. The activity component, its
 * saved-state holder and the view-model factory come from BaseFragmentActivity's Hilt base.
 */
public abstract class Hilt_MainActivity extends BaseFragmentActivity {
  public boolean injected = false;

  public Hilt_MainActivity() {
    addOnContextAvailableListener(new Hilt_MainActivity$1(this));
  }
}
