/*
 * An application class that takes all of its behaviour from BaseApplication.
 */
package com.quararex.ghome.sdk;

import com.quararex.ghome.sdk.common.BaseApplication;

public class GHomeApplication extends BaseApplication {

}
