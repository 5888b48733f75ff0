/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder,
 * then launches the package installer on it. A receiver registered per download waits for the
 * completion broadcast carrying the enqueued id. On success it dismisses the caller's dialog and
 * opens the file through a FileProvider URI. On failure it calls the start method again with one
 * fewer attempt. The dialog is dismissed on every path that gives up before enqueueing.
 */
package com.valvorio.lojaapp.loja;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    // Método para iniciar o download do APK
    public static void iniciarDownloadApk(
            Context context, String urlApk, AlertDialog alert, int numTentativas) {

        // Se o número de tentativas foi atingido, aborta o download.
        if (numTentativas <= 0) {
            // Zero or fewer attempts ends the retry chain; with the 4 passed by the adapter, the
            // download is tried at most four times (4, 3, 2, 1) before this branch runs.
            alert.dismiss();
            return;
        }

        // Verifica se há espaço suficiente no armazenamento externo.
        if (!temEspacoSuficiente()) {
            alert.dismiss();
            return;
        }

        DownloadManager downloadManager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // Define o destino do download para um arquivo específico no armazenamento externo.
        File arquivoApk = new File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "MeuApp.apk");

        // Every download reuses the fixed name MeuApp.apk, so an older copy is deleted before the
        // new one is requested.
        if (arquivoApk.exists()) {
            arquivoApk.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlApk))
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(arquivoApk));

        // Inicia o download e obtém o ID do download.
        long downloadId = downloadManager.enqueue(request);

        // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so the receiver
        // compares ids and ignores the others.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (downloadId == id) {
                    // Unregistering first makes this receiver act once; a retry registers its own
                    // new receiver.
                    context.unregisterReceiver(this);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        // The completion broadcast is also sent for failed downloads, so this
                        // status column decides between installing and retrying.
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {

                            alert.dismiss();
                            // The authority, package name plus ".provider", must equal the one
                            // declared for the app's FileProvider, or getUriForFile throws.
                            Uri apkUri = FileProvider.getUriForFile(context,
                                    context.getApplicationContext().getPackageName()
                                            + ".provider", arquivoApk);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(apkUri, "application/vnd.android" +
                                    ".package-archive");
                            // NEW_TASK is needed because the context may not be an Activity; the
                            // read grant lets the installer open the content URI.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(install);
                        } else {
                            // Reinicia o download se ocorrer um erro.
                            iniciarDownloadApk(context, urlApk, alert, numTentativas - 1);
                        }
                    }
                    // When the query returns no row, the cursor is still closed and no retry is
                    // started.
                    c.close();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // Método para verificar se há espaço suficiente no armazenamento externo.
    private static boolean temEspacoSuficiente() {
        // A missing public Downloads directory makes this return false, so no download is started
        // in that case.
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        if (path.exists()) {
            long espacoLivre = path.getUsableSpace();
            // Verifique se o espaço livre é suficiente (mínimo de 1 byte).
            long espacoMinimo = 1L;
            return espacoLivre >= espacoMinimo;
        }
        return false;
    }
}
