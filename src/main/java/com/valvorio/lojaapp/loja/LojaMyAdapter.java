/*
 * Binds LojaMainItem entries to grid cells with an icon, a name and a download button. Icons load
 * asynchronously through Picasso with a placeholder and an error image. A button tap first checks
 * whether the app may request package installs. If so, it shows a transparent custom dialog and
 * hands it to DownloadHelper, which dismisses it when it finishes or gives up; otherwise it opens
 * the system screen that allows installs from this app. The context must be an Activity, because
 * the permission request casts it.
 */
package com.valvorio.lojaapp.loja;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.lojaapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LojaMyAdapter extends RecyclerView.Adapter<LojaMyAdapter.ViewHolder> {


    private Context context;

    private List<LojaMainItem> list;

    public LojaMyAdapter (Context context,List<LojaMainItem> list){

        this.context = context;
        // The list is stored as given, and getItemCount reads its size directly.
        this.list = list;

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so loja_item's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loja_item, parent, false);

        return new ViewHolder(view);

    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        LojaMainItem item = list.get(position);

        Picasso.get()
                .load(item.getIconUrl())
                .placeholder(R.drawable.ic_launcher_foreground)
                .error(android.R.drawable.stat_notify_error)
                .into(holder.ivIcon);


        holder.tvName.setText(item.getName());

        // Captured per bind; rebinding a recycled holder sets a new listener for the new item's
        // URL.
        final String downloadUrl = item.getDownloadUrl();

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (verificarPermissaoInstallPackages()){

                    // Inflate the custom layout/view
                    View customLayout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);

// Create an AlertDialog builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(customLayout);
                    // Cancelable lets the user close the dialog while DownloadManager keeps
                    // downloading.
                    builder.setCancelable(true);

                    // Create the AlertDialog instance
                    AlertDialog alertDialog = builder.create();

                    Window dialogWindow = alertDialog.getWindow();
                    // The transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

// Iniciar o download do APK
                    DownloadHelper.iniciarDownloadApk(context, downloadUrl, alertDialog, 4);

                }else {

                    solicitarPermissaoInstallUnknownApps();
                }
            }
        });
    }

    private boolean verificarPermissaoInstallPackages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reflects the user's per-app "install unknown apps" toggle.
            return context.getApplicationContext().getPackageManager().canRequestPackageInstalls();
        }
        return true; // Não é necessário na versões anteriores ao Android 8.0 (API 26)
    }

    public void solicitarPermissaoInstallUnknownApps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // The package: URI opens the toggle for this app directly; the following cast throws
            // ClassCastException if the adapter was built with a non-Activity context.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }



    private static final int REQUEST_CODE = 1;















    @Override
    public int getItemCount() {
        return list.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;

        ConstraintLayout btnDownload;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_iconA);
            tvName = itemView.findViewById(R.id.tv_name1);
            btnDownload = itemView.findViewById(R.id.btn_dowload);

        }
    }
}
