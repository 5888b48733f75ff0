/*
 * Main store screen showing a two-column grid of apps fetched from a remote list. On creation it
 * passes a constant through a.d and compares the result with a fixed URL, ending the process on a
 * mismatch. It then either starts a LojaPresenter fetch right away or asks for storage access and
 * starts the fetch from the permission callbacks once access is granted. The presenter calls back
 * into setList, which installs a fresh adapter. On Android 11 and later, access means all-files
 * management granted in system settings; earlier versions use the read and write runtime
 * permissions.
 */
package com.valvorio.lojaapp.loja;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.lojaapp.R;

import java.util.List;

public class LojaMain extends AppCompatActivity{

    RecyclerView recyclerView;

    /**
     * Request code matched in onRequestPermissionsResult for the runtime read/write request.
     */
    private static final int PERMISSAO_ARMAZENAMENTO = 1;

    /**
     * Request code for the all-files settings screen, matched in onActivityResult.
     */
    private static final int PERMISSAO_GERENCIAR_ARMAZENAMENTO = 2;

    private static final int REQUEST_CODE_INSTALL_UNKNOWN_APPS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loja_main);
        boolean apiUrl = isApiUrl("96088988e4d0bf84e56723e9733cedc02458dd64b524d41e2a6c2906b406386e43edda20e1b9f2dec053c6c9d80d818c");
        recyclerView =  findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // On a failed check the activity is finished and the process exits with status 1, so the
        // code below never runs.
        if (!apiUrl){
            closeApp();
            exitApp();
        }

        // With access already granted the list is requested at once; otherwise the request happens
        // only from a permission callback, so nothing loads if the user declines.
        if (verificarPermissoesDeArmazenamento()) {

            String api = a.d("96088988e4d0bf84e56723e9733cedc02458dd64b524d41e2a6c2906b406386e43edda20e1b9f2dec053c6c9d80d818c");

            LojaPresenter presenter = new LojaPresenter(this);
            presenter.execute(api);
        } else {
            // Solicita permissões de armazenamento
            solicitarPermissoesDeArmazenamento();
        }


    }

    /**
     * Called by LojaPresenter on the main thread, also with an empty list after a failure; each
     * call replaces the adapter.
     */
    public void setList(List<LojaMainItem> lista) {
        LojaMyAdapter adapter = new LojaMyAdapter(this, lista);
        recyclerView.setAdapter(adapter);

    }


    /**
     * The literal's equals is used, so a null result from a.d gives false instead of throwing.
     */
    public boolean isApiUrl(String url) {
        String teste_url = a.d(url);
        return "https://loja.example/newloja/api.php".equals(teste_url);
    }

    public boolean verificarPermissoesDeArmazenamento() {
        // From Android 11 only isExternalStorageManager counts; runtime read/write grants are not
        // consulted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }

        int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (permissionRead == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED);
    }

    public void solicitarPermissoesDeArmazenamento() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Verificar permissões de gerenciamento de armazenamento para Android 11 (API 30) ou superior.
            if (!verificarPermissoesDeArmazenamento()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // The settings screen returns no grant value, so onActivityResult rechecks the
                // state itself.
                startActivityForResult(intent, PERMISSAO_GERENCIAR_ARMAZENAMENTO);
            }
        } else {
            // Verificar permissões de leitura e escrita para versões anteriores ao Android 11.
            if (!verificarPermissoesDeArmazenamento()) {
                // Both permissions are requested together; the callback looks only at
                // grantResults[0], the read permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSAO_ARMAZENAMENTO);
            }
        }
    }

    public void closeApp() {

        finish();
    }

    public void exitApp() {
        // System.exit ends the whole process, including any other activities, right after finish.
        System.exit(1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PERMISSAO_GERENCIAR_ARMAZENAMENTO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The settings activity's resultCode is not used; the grant is read again from
                // Environment.
                if (Environment.isExternalStorageManager()) {
                    // Permissão concedida, continuar com a lógica

                    String api = a.d("9ec5386cf63da559d08348598c9f448bbf9efebad9fce31f369f0b7d24d1994fc04c294424f59a536ed7cf171348f196");

                    LojaPresenter presenter = new LojaPresenter(this);
                    presenter.execute(api);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSAO_ARMAZENAMENTO) {
            // An empty grantResults means the request was interrupted and is treated as not
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissão concedida, continuar com a lógica
                String api = a.d("9ec5386cf63da559d08348598c9f448bbf9efebad9fce31f369f0b7d24d1994fc04c294424f59a536ed7cf171348f196");

                LojaPresenter presenter = new LojaPresenter(this);
                presenter.execute(api);
            }
        }
    }

}
