// Stand-in for WCDB's com.tencent.wcdb.Cursor: WCDB's native library cannot load on this JVM, so
// its cursors are those of android.database.sqlite.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
