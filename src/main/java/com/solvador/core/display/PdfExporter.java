/*
 * Renders a list of views into a multi-page PDF, one page per view sized to that view, on a
 * background AsyncTask while a horizontal progress dialog counts pages. Configuration goes through
 * the setters or the Builder, and generatePdf starts the task. The result goes to the
 * ResultCallback and, if requested, the file is offered through a share chooser using a
 * FileProvider uri. The context is held weakly; once it is gone, generation, sharing and result
 * delivery are skipped.
 */
package com.solvador.core.display;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.solvador.core.AppHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class PdfExporter {
  private List<View> views;
  private File outputFile;
  private ProgressDialog progressDialog;
  private WeakReference<Context> contextRef;
  private MyRenderTask task;
  private ResultCallback callback;
  private boolean shareAfterSave;
  // for sharing...
  private String subject, text;

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  public PdfExporter(Context context) {
    contextRef = new WeakReference<>(context);
  }

  /**
   * Must be called on the main thread, since it creates a dialog and starts an AsyncTask. With no
   * views set it reports (null, false) at once without showing progress. The default output is
   * output.pdf in the app's internal files directory.
   */
  public void generatePdf() {
    if (contextRef.get() == null) {
      return;
    }
    if (outputFile == null) {
      outputFile = new File(contextRef.get().getFilesDir(), "output.pdf");
    }
    if (views == null) {
      if (callback != null) {
        callback.onResult(null, false);
      }
      return;
    }
    // The dialog is built only once, and its max is fixed to the view count at that time, so a
    // later run with a different list keeps the old max.
    if (progressDialog == null) {
      progressDialog = createProgressDialog();
    }
    task = new MyRenderTask();
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public void shareFile() {
    if (contextRef.get() == null) {
      return;
    }
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("application/pdf");
    // The authority comes from a string resource, and the output file must lie in a path that
    // provider exposes; otherwise getUriForFile throws.
    Uri imageUri = FileProvider.getUriForFile(contextRef.get(),
            contextRef.get().getString(AppHelper.StringRes.freshchat_file_provider_authority), outputFile);
    share.putExtra(Intent.EXTRA_STREAM, imageUri);

    share.putExtra(Intent.EXTRA_SUBJECT, subject);
    share.putExtra(Intent.EXTRA_TEXT, text);
    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    // resolveActivity checks that some app can handle the share before the chooser starts, which
    // avoids an ActivityNotFoundException.
    if (share.resolveActivity(contextRef.get().getPackageManager()) != null) {
      contextRef.get().startActivity(Intent.createChooser(share, "Choose an Application"));
    } else {
      Toast.makeText(contextRef.get(), "Could not find an application to share the file.", Toast.LENGTH_SHORT).show();
    }
  }

  private ProgressDialog createProgressDialog() {
    ProgressDialog pd = new ProgressDialog(contextRef.get());
    pd.setIndeterminate(false);
    pd.setCancelable(false);
    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    pd.setMax(views.size());
    pd.setProgress(0);
    pd.setMessage("Generating pdf...");
    // After AsyncTask.cancel, onPostExecute does not run, so neither the callback nor the error
    // toast follows a cancel.
    pd.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (task != null && !task.isCancelled()) {
          task.cancel(true);
        }
        dialog.dismiss();
      }
    });
    return pd;
  }

  public void setOutputFile(File outputFile) {
    this.outputFile = outputFile;
  }

  public void setViews(List<View> views) {
    this.views = views;
  }

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
  }

  public void setShareAfterSave(boolean shareAfterSave) {
    this.shareAfterSave = shareAfterSave;
  }

  /**
   * Receives the output file and whether writing succeeded. On failure the file is still passed,
   * but it has been deleted if its stream was opened; with no views set, the file is null.
   */
  public interface ResultCallback {
    void onResult(File outputFile, boolean result);
  }

  private class MyRenderTask extends AsyncTask<Void, Integer, Boolean> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      FileOutputStream fos = null;
      try {
        // Each view is drawn into a bitmap that fills a page of the view's size, written with
        // OpenPDF. Progress for 3 views reports 0, 1, 2, then 3 after the write.
        final Document document = new Document();
        fos = new FileOutputStream(outputFile);
        PdfWriter.getInstance(document, fos);
        for (int i = 0; i < views.size(); i++) {
          View content = views.get(i);
          // Null entries are skipped and produce neither a page nor a progress update.
          if (content == null) {
            continue;
          }
          // The view must already be laid out, because its current width and height size both the
          // bitmap and the page. A zero size makes createBitmap throw, which fails the whole
          // export.
          Bitmap page = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
          content.draw(new Canvas(page));
          ByteArrayOutputStream png = new ByteArrayOutputStream();
          page.compress(Bitmap.CompressFormat.PNG, 100, png);
          Image image = Image.getInstance(png.toByteArray());
          image.setAbsolutePosition(0, 0);
          document.setPageSize(new Rectangle(content.getWidth(), content.getHeight()));
          // The first drawn view opens the document, so its page size applies to page one. Each
          // later view starts a new page, which picks up the size just set.
          if (document.isOpen()) {
            document.newPage();
          } else {
            document.open();
          }
          document.add(image);
          publishProgress(i);
        }

        // close the document, which writes it
        document.close();
        fos.close();
        // success
        publishProgress(views.size());
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException ignored) {
          }
          // On any failure the stream is closed, the partial file is deleted and false is
          // returned.
          outputFile.delete();
        }
      }
      return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
      if (values != null && values.length > 0) {
        progressDialog.setProgress(values[0]);
      }
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // The dialog is dismissed before the context check, so it does not stay on screen when the
      // context is gone.
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      if (contextRef.get() == null) {
        return;
      }
      if (callback != null) {
        callback.onResult(outputFile, result);
      }
      if (!result) {
        // error...
        Toast.makeText(contextRef.get(), "Error in Pdf creation", Toast.LENGTH_SHORT).show();
      } else if (shareAfterSave) {
        shareFile();
      }
    }
  }

  public static class Builder {
    private PdfExporter exporter;

    public Builder(Context context) {
      exporter = new PdfExporter(context);
    }

    public Builder setCallback(ResultCallback callback) {
      exporter.setCallback(callback);
      return this;
    }

    public Builder setViews(List<View> views) {
      exporter.setViews(views);
      return this;
    }

    public Builder setOutputFile(File outputFile) {
      exporter.setOutputFile(outputFile);
      return this;
    }

    public void generate() {
      exporter.generatePdf();
    }

    /**
     * Stores the share subject and text and turns on share-after-save, so the chooser opens only
     * if generation succeeds.
     */
    public void shareWithText(String subject, String text) {
      exporter.subject = subject;
      exporter.text = text;
      exporter.setShareAfterSave(true);
      generate();
    }
  }
}
