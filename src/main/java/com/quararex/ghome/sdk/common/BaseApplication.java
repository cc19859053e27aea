package com.quararex.ghome.sdk.common;

import android.app.Application;

/**
 * The Application class the manifest names, through the channel's GHomeApplication.
 */
public class BaseApplication extends Application {

}
