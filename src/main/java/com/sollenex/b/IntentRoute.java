/*
 * Router module contract whose single method supplies an Intent.
 */
package com.sollenex.b;

import android.content.Intent;

import com.rensara.router.RouterModule;

@SuppressWarnings("unused")
public interface IntentRoute extends RouterModule {

  Intent getServiceIntent();

}
