/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from the support-library
 * FileProvider.
 */
package com.cyvidor.xycvoicecounter.Util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
    public BuglyFileProvider() {
    }
}
