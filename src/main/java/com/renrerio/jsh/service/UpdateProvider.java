/*
 * Empty FileProvider subclass that serves the downloaded APK to the installer.
 */
package com.renrerio.jsh.service;

import android.support.v4.content.FileProvider;

public class UpdateProvider extends FileProvider {
}
