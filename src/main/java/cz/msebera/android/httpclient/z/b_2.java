/*
 * Forwards messages to android.util.Log at debug, error, info and warn levels, each gated by its
 * own flag.
 */
package cz.msebera.android.httpclient.z;

import android.util.Log;

/**
 * Wraps {@link Log} with a switch per log level; all levels start disabled.
 */
public class b_2 {

	/**
	 * Fixed at construction from the argument's toString(), so a null tag throws
	 * NullPointerException.
	 */
	private String tag;

	private boolean debugEnabled;

	private boolean errorEnabled;

	private boolean warnEnabled;

	private boolean infoEnabled;

	/**
	 * @param tag
	 *            the log tag, taken from its toString()
	 */
	public b_2(Object tag) {
		this.tag = tag.toString();
		// Nothing in this class sets these flags again, so each logging method returns before
		// reaching Log.
		this.debugEnabled = false;
		this.errorEnabled = false;
		this.warnEnabled = false;
		this.infoEnabled = false;
	}

	public void debug(Object message) {
		if (!isDebugEnabled())
			return;

		// message.toString() runs only past the flag check, so a null message is ignored while the
		// level is off and throws once it is on.
		Log.d(tag, message.toString());
	}

	public void debug(Object message, Throwable cause) {
		if (!isDebugEnabled())
			return;

		Log.d(tag, message.toString(), cause);
	}

	public void error(Object message) {
		if (!isErrorEnabled())
			return;

		Log.e(tag, message.toString());
	}

	public void error(Object message, Throwable cause) {
		if (!isErrorEnabled())
			return;

		Log.e(tag, message.toString(), cause);
	}

	public void info(Object message) {
		if (!isInfoEnabled())
			return;

		Log.i(tag, message.toString());
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	public boolean isErrorEnabled() {
		return errorEnabled;
	}

	public boolean isInfoEnabled() {
		return infoEnabled;
	}

	public boolean isWarnEnabled() {
		return warnEnabled;
	}

	public void warn(Object message) {
		if (!isWarnEnabled())
			return;

		Log.w(tag, message.toString());
	}

	public void warn(Object message, Throwable cause) {
		if (!isWarnEnabled())
			return;

		Log.w(tag, message.toString(), cause);
	}
}
