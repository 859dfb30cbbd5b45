/*
 * Supplies a Loader<Object> that adds nothing to the base loader, plus callbacks that create it
 * from the application context and leave the finish and reset hooks empty.
 */
package app.util3;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public class ObjectLoader extends Loader<Object> {

  public ObjectLoader(Context context) {
    super(context);
  }

  public static class ObjectLoaderCallbacks implements LoaderManager.LoaderCallbacks<Object> {

    private final Context appContext;

    public ObjectLoaderCallbacks(Context context) {
      // Holding the application context keeps loaders from retaining an activity.
      this.appContext = context.getApplicationContext();
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
      return new ObjectLoader(appContext);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

  }

}
