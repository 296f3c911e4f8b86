/*
 * Plain stand-in for the Bugtags SDK (served by no registry): a callback run around the sending of
 * a feedback report.
 */
package com.bugtags.library;

public interface BugtagsCallback {
    void run();
}
