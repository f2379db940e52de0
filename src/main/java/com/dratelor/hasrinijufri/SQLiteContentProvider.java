/*
 * Abstract ContentProvider base that declares a private per-thread Boolean flag.
 */
package com.dratelor.hasrinijufri;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
