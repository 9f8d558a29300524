/*
 * Shows the login screen and routes each of its three buttons (login, forgot password, register)
 * through a connectivity check: verificaConexao writes the conectado field, and each handler reads
 * it right after. On API 23 and above, onCreate first asks for permissions and initialize runs
 * only from onRequestPermissionsResult; on older versions initialize runs at once. initialize
 * stores the GPS position in Mapa's static fields and, when both the "usuario" and "chave"
 * preferences are non-empty, ticks "keep connected" and starts an automatic login. A manual login
 * hands the user, the raw password and its MD5 digest to LoginService.
 */
package br.com.a3b.pedeos.transleblon;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import br.com.a3b.pedeos.transleblon.controller.LoginService;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.GPSTracker;
import br.com.a3b.pedeos.transleblon.utils.Util;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity {
	
	private EditText edtUsuario;
	private EditText  edtSenha;
	private CheckBox chckbxManterConectado;
	private Button btnEntrar;
	private Activity activity;
	/**
	 * Written only by verificaConexao; the click handlers call it just before reading this flag,
	 * so that call must stay ahead of each check.
	 */
	private boolean conectado = false;
	private Toast aviso;
	/**
	 * Matched in onRequestPermissionsResult; a result with any other code is passed to super.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Power, call and home are swallowed, back closes the screen, and any other key reaches
		// super, but true is returned in every case, so every key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_POWER)
			return true;
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_CALL)
			return true;
		else if (keyCode == KeyEvent.KEYCODE_HOME)
			return true;
		super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log);
		activity = this;
		btnEntrar = (Button) findViewById(R.id.logButtonOk);
		edtUsuario = (EditText) findViewById(R.id.logEditEmail);
	    edtSenha = (EditText) findViewById(R.id.logEditSenha);
	    chckbxManterConectado = (CheckBox) findViewById(R.id.checkBoxManterConectado);
	    final LinearLayout esqueciSenha = (LinearLayout) findViewById(R.id.esqueciLayout);
	    final Button registrar = (Button) findViewById(R.id.registroLayout);
	    final Intent iEsqueci = new Intent(this, Esqueci.class);
	    final Intent iRegistrar = new Intent(this, CadastroClienteActivity.class);
	    // Each Bugsnag report from here on gets a "Dados" tab marking the screen as login; an init
	    // failure is only printed, so the screen still loads.
	    try {
            Bugsnag.init(this);
            Bugsnag.beforeNotify(new BeforeNotify() {
                public boolean run(com.bugsnag.android.Error error) {
                    error.addToTab("Dados", "Tela", "Em Login");
                    return true;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	    try {
			
			// On API 23+ initialize waits for the user's answer to the permission dialog, so it
			// runs only after these prompts are answered.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            } else {
                initialize();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// One centred toast is reused by all three handlers as the no-internet warning.
			aviso = Toast.makeText(this, getString(R.string.seminternet), Toast.LENGTH_LONG);
			aviso.setGravity(Gravity.CENTER, 0, 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	    btnEntrar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The checkbox state goes into ClientSingleton before the connectivity check, so
				// it is recorded even when no login is attempted.
				ClientSingleton.getInstance().setSempreConectado(chckbxManterConectado.isChecked());
				verificaConexao();
				if(conectado)
					fazerLogin();
				else
					aviso.show();
				
			}
		});
	    
	    
	    esqueciSenha.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				verificaConexao();
				if(conectado)
					startActivity(iEsqueci);
				else
					aviso.show();
			}
		});
	    
	    registrar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				verificaConexao();
				if(conectado){
					startActivity(iRegistrar);
					// Registering closes the login screen, while forgot-password leaves it on the
					// back stack.
					finish();
				}
				else
					aviso.show();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * True only when an active network exists and is both available and connected; a null
	 * NetworkInfo means no active network, giving false.
	 */
	public boolean verificaConexao() {
	    ConnectivityManager connManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
	    NetworkInfo netInfo = connManager.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
			conectado = true;
		else
			conectado = false;
			
	    return conectado;
	}
	
	/**
	 * Does nothing when flag is false. Otherwise it fills the user field from "usuario" and passes
	 * the stored "chave" in both the password and the hashed-password positions, which fazerLogin
	 * fills with the typed password and its MD5.
	 */
	private void autoLogar(boolean flag) {
		if (flag) {
			
			edtUsuario.setText(Util.getPreference(activity, "usuario", ""));
			String chave = Util.getPreference(activity, "chave", "");
			new LoginService(activity, edtUsuario.getText().toString(), chave, chave).executeService();
		}
	}
	private void fazerLogin() {
		try {
            // Clears this app's notifications before the attempt; a failure is printed and login
            // continues.
            NotificationManager notificationManager = (NotificationManager)  getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            
        } catch (Exception e) {
            e.printStackTrace();
            
        }
		// Either field empty shows the generic error toast and sends nothing; a field holding only
		// spaces is not empty here.
		if (edtUsuario.getText().toString().equals("")
				|| edtSenha.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), R.string.erro, Toast.LENGTH_SHORT).show();
		} else {
			LoginService login = new LoginService(activity, edtUsuario.getText()
					.toString(), edtSenha.getText().toString(), Util.md5(edtSenha.getText()
					.toString()));
			login.executeService();
		}
	}
	/**
	 * Asks for all five permissions in one dialog; the answer comes back in
	 * onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
	 */
	private void requestPermissions() {
        List<String> permissoes = new ArrayList<String>();
        permissoes.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissoes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissoes.add(Manifest.permission.INTERNET);
        permissoes.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissoes.add(Manifest.permission.ACCESS_NETWORK_STATE);
        String[] permissions = new String[permissoes.size()];
        permissions = permissoes.toArray(permissions);

        ActivityCompat.requestPermissions(this,
                permissions
                , REQUEST_CODE_ASK_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The per-permission outcome does not change the flow: initialize runs below
                // whether each permission was granted or denied.
                for (int i = 0; i < permissions.length; i++) {
                    switch (grantResults[i]) {
                        case PackageManager.PERMISSION_GRANTED:
                            break;
                        default:
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                            break;
                    }
                }
                try {
                    initialize();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }
    
    private void initialize() {
    	try {
			// Coordinates are copied only when the tracker reports it can get a location; any
			// exception is printed and the preference check below still runs.
			GPSTracker gpsTracker = new GPSTracker(this);
	    	
	    	if (gpsTracker.canGetLocation()) {
							Mapa.latitudeGoogle = String.valueOf(gpsTracker.latitude);
							Mapa.longitudeGoogle = String.valueOf(gpsTracker.longitude);
					}
					
		} catch (Exception e1) {
			e1.printStackTrace();
		}
				String usuario = Util.getPreference(activity, "usuario", "");
				String chave = Util.getPreference(activity, "chave", "");
				
				// Both stored values must be non-empty to tick the box; otherwise it keeps its
				// layout state, which is then copied to ClientSingleton and decides whether
				// autoLogar logs in.
				if (!usuario.equals("") && !chave.equals(""))
				chckbxManterConectado.setChecked(true);
			ClientSingleton.getInstance().setSempreConectado(chckbxManterConectado.isChecked());
									autoLogar(chckbxManterConectado.isChecked());
		
	}
}
