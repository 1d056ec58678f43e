package com.landarix.util;

import android.os.AsyncTask;

/**
 * Base of the library's background tasks: an AsyncTask run on the default executor.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
