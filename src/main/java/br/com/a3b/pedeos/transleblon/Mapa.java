/*
 * Runs a ride-ordering screen on a HERE map, from picking the pickup and destination points to
 * submitting the request. The client picks a pickup point, either by reverse geocoding the map
 * centre at a position fix or by a place search. The client then picks a destination by search,
 * sees the driving route and a fare estimate, and submits a ride request. Control moves through
 * the label of the avancar button, which steps from "Vamos para onde?" to "Calcular Valores" to
 * "Chamar". Callbacks share state through fields: lt and lg hold the pickup, latGeo and lngGeo the
 * searched place, the txt fields hold address parts, and the flags vai, geo, geoMap, geoMapRuim,
 * cliqueOrigem and endDestino route each asynchronous result. The map engine has to finish
 * initialising before the position listener starts, and that listener drives the first reverse
 * geocode.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.a3b.pedeos.transleblon.adapter.ResultListAdapter;
import br.com.a3b.pedeos.transleblon.controller.PedidoService;
import br.com.a3b.pedeos.transleblon.controller.UnidadesService;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.model.CorridaRQ;
import br.com.a3b.pedeos.transleblon.model.Endereco;
import br.com.a3b.pedeos.transleblon.model.Pagamento;
import br.com.a3b.pedeos.transleblon.model.SituacaoCorrida;
import br.com.a3b.pedeos.transleblon.model.TipoCorrida;
import br.com.a3b.pedeos.transleblon.model.TipoPagamento;
import br.com.a3b.pedeos.transleblon.model.Unidade;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.Util;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonParser;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;
import com.here.android.mpa.search.SearchRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Extends ListActivity so the search results can go through setListAdapter and onListItemClick,
 * using the list view of the map layout.
 */
public class Mapa extends ListActivity {
	
	/**
	 * Null until the map engine reports successful initialisation in initialize(). Handlers that
	 * use it assume that has already happened.
	 */
	private Map m_map;
	private MapFragment m_mapFragment;
	private MapMarker m_map_marker;
	/**
	 * Holds every unit pin added by incluirPonto, so that limparPontosMapa can remove them all
	 * from the map.
	 */
	private final List<MapMarker> m_map_markers_vtr = new ArrayList<MapMarker>();
	/**
	 * Pickup and destination pins are created only after a route succeeds. The restart-order
	 * dialog removes them again.
	 */
	private MapMarker m_map_marker_ps;
	private MapMarker m_map_marker_dest;
	/**
	 * Tariff strings read from preferences each time an estimate arrives. They are parsed as
	 * doubles in Matrix.onPostExecute.
	 */
	private String v_minimo, bandeira1, bandeira2, v_minuto, inicial;
	private LinearLayout endereco, BuscarEnd, enderecoDest, fimpedido, pensador,GeoCode;
	private EditText loc;												
	private TextView atuais,end,pedidos,btnSair,partida,shareThis,enDest;
	private View Sair, menu;
	private Button ok_ende, avancar;
	public GeoCoordinate eu, destino;
	/**
	 * Address parts for the pickup (filled by RevGeocode or the place listener) and for the
	 * destination (filled by the place listener). montarPedido copies them into the request.
	 */
	public String txtOrigem, txtMunicipio, txtBairro, txtLabel, txtDestino, txtNumero,txtMunicipioDest, txtBairroDest, txtLabelDest, txtNumeroDest;
	/**
	 * Optional start coordinates as text. initialize() falls back to ltlocal and lglocal when
	 * these are null or do not parse.
	 */
	public static String latitudeGoogle, longitudeGoogle;
	public String query;
	/**
	 * Formatted fare estimates for the two tariffs. The restart dialog clears them.
	 */
	public String valorFinalB1,valorFinalB2;
	ResultListAdapter listAdapter;
	/**
	 * saio means the side menu is open, and the back key then closes it. taai means tiraSair must
	 * animate the menu out. vai makes the next position fix recentre the map and reverse geocode
	 * it once.
	 */
	boolean saio = false, taai = false, vai = true;
	private DatePicker dpResult;
	private TimePicker timePicker1;
	private Button btnChangeTime,btnChangeDate;
    private TextView txtvalor;
	private EditText editComplemento;	private Button data, hora;
	private int year, month, day, hour, minute;
	/**
	 * Remembers the label of the last checked payment radio button. If none is ever checked it
	 * stays empty, and montarPedido sets no payment type.
	 */
	private String complemento, observacao,qPagamento = "";
	/**
	 * Coordinates of the last searched place as text. Direcao, Matrix, the route listener and
	 * montarPedido use them as the destination.
	 */
	private String latGeo = null, lngGeo = null;
    private JsonParser parser = new JsonParser();
    /**
     * While true, a finished reverse geocode neither shows the pickup label nor reveals avancar.
     * The destination step uses this so the pickup text is not overwritten.
     */
    private boolean geo = false;
    /**
     * Set by the place listener so that the next position fix moves the map to latGeo and lngGeo
     * and hides the progress panel.
     */
    boolean geoMap = false;
    /**
     * Step counter, from 1 to 4, for the neighbouring-point retries in RevGeocode. It goes back to
     * 1 after the fourth retry fails.
     */
    private int tentativa = 1;  
	/**
	 * Last known device position. Until the first fix arrives it holds these defaults, which
	 * posicionamento and the map start-up fallback use.
	 */
	private double ltlocal = -22.910117, lglocal = -43.179467;	
	private ListView listView;
	/**
	 * Pickup coordinates formatted by DecimalFormat in the default locale, so they may use a comma
	 * as the decimal mark. Every consumer replaces "," with "." before parsing or sending.
	 */
	public String lt, lg, voltar = "";
    RadioGroup grupo1; RadioButton pgdinheiro,pgcartao,pgvoucher,pgpix;
    /**
     * possoFechar stays true until avancar is first pressed. The back key then offers to close the
     * app instead of restarting the order. programada is static and is set when a scheduled ride
     * is built.
     */
    boolean possoFechar = true; public static Boolean programada = false;
	CheckBox mala,animal,cadeirante,desc10,desc20,desc30;
   	/**
   	 * Static, so the drawn route outlives the instance. Direcao removes it before drawing a new
   	 * one.
   	 */
   	private static MapRoute mapRoute; 
    private Activity activity;  
    final Context contexto = this; boolean geoMapRuim =false, endDestino = false, cliqueOrigem = false;
    
    /**
     * Static backing list for the search adapter. onListItemClick indexes into it by the clicked
     * position.
     */
    public static List<DiscoveryResult> s_ResultList;

/*---------Atualiza a posição automaticamente-------------------------------------------------*/
    public PositioningManager.OnPositionChangedListener mapPositionHandler = new PositioningManager.OnPositionChangedListener() { 
		// Runs on every fix in this order. It shows the position indicator. While vai is set, it
		// does a one-time recentre and reverse geocode. It then records the fix in ltlocal and
		// lglocal, and finally handles any pending place recentre (geoMap) or failure
		// (geoMapRuim). Because these flags are only read here, a search result or failure shows
		// up at the next fix, not at once.
		public void onPositionUpdated(PositioningManager.LocationMethod method, GeoPosition position, boolean isMapMatched) {

			m_map.getPositionIndicator().setVisible(true);
			m_map.getPositionIndicator().setAccuracyIndicatorVisible(true);
			if (vai) {
				m_map.setCenter(position.getCoordinate(), Map.Animation.NONE);
				end.setText("Atualizando a localização ...");
				end.setVisibility(View.VISIBLE);
				endereco.setVisibility(View.VISIBLE);
				// Lets the reverse geocode result write the pickup label and show avancar.
				geo = false; 
				try {
					// Uses the map centre, which the line above set to this fix, so the pickup
					// address matches the device position.
					RevGeocode( m_map.getCenter().getLatitude(), m_map.getCenter().getLongitude()); 
				} catch (Exception ex) {
					// Marking the failure here lets the geoMapRuim block later in this same call
					// show the toast and reset the prompt.
					geoMapRuim = true;	
				}
				 
				avancar.setVisibility(View.GONE); // Inicia o botão Avançar escondido.
				avancar.setText("Vamos para onde?");
				// Cleared so that later fixes stop pulling the map back while the client pans it.
				vai  = false;
			}
			ltlocal = position.getCoordinate().getLatitude();
			lglocal = position.getCoordinate().getLongitude();

			if (geoMap) {
				// latGeo and lngGeo were written by the place listener just before geoMap was set,
				// so the map jumps to the chosen place.
				m_map.setCenter(new GeoCoordinate(Double.parseDouble(latGeo), Double.parseDouble(lngGeo), 0.0), Map.Animation.NONE);  
				if (cliqueOrigem) {
					geo = false;

					// With "0.######" the latitude -22.910117 becomes "-22.910117", and -22.9
					// becomes "-22.9". Where the locale uses a decimal comma the text becomes
					// "-22,910117", which later consumers correct.
					DecimalFormat df3 = new DecimalFormat("0.######");
					lt = (df3.format(m_map.getCenter().getLatitude()));
					lg = (df3.format(m_map.getCenter().getLongitude()));
					cliqueOrigem = false;
				}
				// Cleared so that the recentre happens once per search result.
				geoMap = false;
				pensador.setVisibility(View.GONE);
			}
			if (geoMapRuim) {
				Toast.makeText(Mapa.this.activity.getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
				m_map.setCenter(position.getCoordinate(), Map.Animation.NONE);
				geoMapRuim = false;
				avancar.setVisibility(View.GONE);
				end.setVisibility(View.GONE);
				endereco.setVisibility(View.VISIBLE);
				// The prompt text shows which step failed. A failed destination clears the typed
				// text and asks for a destination again, and a failed pickup only changes the
				// prompt.
				if (partida.getText().toString().equals("Local de destino")) {
					pensador.setVisibility(View.GONE); 
					partida.setText("Escreva o endereço de destino");
					loc.setText("") ;
				} else 
				if (partida.getText().toString().equals("Local de partida")) {
					partida.setText("Escreva o endereço de partida");
				} 
			}	
		}

		public void onPositionFixChanged(
				PositioningManager.LocationMethod method,  
				PositioningManager.LocationStatus status) {
		}
	}; 
    
 	@Override
 	public final boolean onKeyDown(int keyCode, KeyEvent event) {
 		if (keyCode == KeyEvent.KEYCODE_POWER) {
 			return true;
 		}
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			if (saio) {
 				tiraSair();
 			}  else if (voltar.equals("back")) {
 				Intent intent3 = new Intent(contexto, AcompanhamentoListActivity.class);
 				startActivity(intent3);
 				this.finish();
 			}  else if (GeoCode.getVisibility() == View.VISIBLE) {
 				GeoCode.setVisibility(View.GONE);
             	endereco.setVisibility(View.VISIBLE);
             	loc.setText("");
			} else {
 				  
 				if (possoFechar) {
 					
 					AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
 					builder.setTitle(R.string.app_name);
 					builder.setMessage("Deseja fechar o Aplicativo ?")
 					       .setCancelable(false)
 					       .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
 					           public void onClick(final DialogInterface dialog, final int id) {
 					        	 // With a persistent session the app only stops positioning and
 					        	 // finishes. Otherwise it blanks the stored usuario and chave
 					        	 // preferences and opens the login screen.
 					        	 if (ClientSingleton.getInstance().isSempreConectado()) {
								  PositioningManager.getInstance().stop();      
								  Mapa.this.finish();  
 					        	} else {
 					       	    Util.setPreference(Mapa.this, "usuario", ""); 
 				   				Util.setPreference(Mapa.this, "chave", ""); 
 					       	    Intent intent = new Intent(contexto, LoginActivity.class);
 					       	    startActivity(intent);
 							    Mapa.this.finish();  
 					        	}
 					           }
 					       })
 					       .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
 					           public void onClick(final DialogInterface dialog, final int id) {
 					                dialog.cancel();
 					           }
 					       });  
 					builder.create().show();
 				} else {
 					AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
 					builder.setTitle(R.string.app_name);
 					builder.setMessage("Iniciar novo Pedido ?")
 					       .setCancelable(false)
 					       .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
 					           // Puts every order field, flag and panel back to the pickup step.
 					           // vai set to true makes the next fix recentre the map and reverse
 					           // geocode the pickup again.
 					           public void onClick(final DialogInterface dialog, final int id) {
 					        	  
 	 					        	avancar.setVisibility(View.GONE);
 	 					        	tentativa = 1;
 	 					        	complemento = "";
 	 					        	observacao = "";
 	 					        	txtvalor.setText("");
 	 					        	editComplemento.setText("");
 	 					        	txtOrigem = "";
 	 					        	txtMunicipio = "";
 	 					        	txtBairro = "";
 	 					        	txtLabel = "";
 	 					        	txtNumero = "";
 	 					        	txtDestino = "";
 	 					        	txtMunicipioDest = "";
 	 					        	txtBairroDest = "";
 	 					        	txtLabelDest = "";
 	 					        	txtNumeroDest = "";
 	 					        	query = "";
 	 					        	lt= "";
 	 					        	lg= "";
 	 					        	valorFinalB1 = "";
 	 					        	valorFinalB2 = "";
 	 					        	cliqueOrigem = false;
 	 					        	partida.setText("Local de partida");
 	 								m_map.setZoomLevel(18);
 	 								vai = true;       
 	 								// A pickup pin exists only after a route was drawn, so this
 	 								// removes the route and both pins only in that case.
 	 								if ((m_map != null) && (m_map_marker_ps != null)) {
 			                    		m_map.removeMapObject(mapRoute); 
	 		                    		m_map.removeMapObject(m_map_marker_ps);	 
 	 		                        	m_map.removeMapObject(m_map_marker_dest);
 	 	 								}
 	 					        	pensador.setVisibility(View.GONE);
 	 					        	GeoCode.setVisibility(View.GONE);
 	 					        	fimpedido.setVisibility(View.GONE);
 	 					        	possoFechar = true;	 
 	 					        	enderecoDest.setVisibility(View.GONE);
  	 								endDestino = false;
  	 								end.setText("Atualizando a localização ...");
 	 								enDest.setText("Escolha o Destino");
 	 							    loc.setText("") ;
 	 								endereco.setVisibility(View.GONE);
 	 					        	
 					           }
 					       })
 					       .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
 					           public void onClick(final DialogInterface dialog, final int id) {
 					                dialog.cancel();
 					           }
 					       });  
 					builder.create().show();
 				
 				}
 			}
 			// Back returns false after being handled. Every other key not consumed above also ends
 			// with false, whatever super returns.
 			return false; 
 		}
 		if (keyCode == KeyEvent.KEYCODE_CALL) {
 			return true;
 		}
 		if (keyCode == KeyEvent.KEYCODE_HOME) {
 		   	  return true;
 		}
 		super.onKeyDown(keyCode, event);
 		return false;
 	}
 	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		// Font scale is forced to 1.0 before setContentView, so the inflated layout uses unscaled
 		// text sizes.
 		super.onCreate(savedInstanceState); 
 	
		
		 try {																			
			   adjustFontScale(getApplicationContext(), getResources().getConfiguration()); 
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		setContentView(R.layout.map); 
		
		Sair = findViewById(R.id.sair);
		menu = findViewById(R.id.buttonMenu);
		pedidos = (TextView)findViewById(R.id.buttonPedidos);
		atuais = (TextView)findViewById(R.id.buttonAtuais);
		btnSair = (TextView)findViewById(R.id.buttonSair);
		shareThis = (TextView)findViewById(R.id.buttonCompartilhar);
		ok_ende = (Button)findViewById(R.id.buttonOk);   
		avancar = (Button)findViewById(R.id.Origem_button_confirma);  
		data = (Button)findViewById(R.id.Dia_btn);  
		hora = (Button)findViewById(R.id.Horario_btn);   
		endereco = (LinearLayout) findViewById(R.id.currentLocation);  
		enderecoDest = (LinearLayout) findViewById(R.id.currentLocationDest);  
		fimpedido = (LinearLayout) findViewById(R.id.layout_final); 
		pensador = (LinearLayout) findViewById(R.id.pensando); 
		GeoCode = (LinearLayout) findViewById(R.id.geoCode); 
		BuscarEnd = (LinearLayout)findViewById(R.id.buscando); 
		end = (TextView)findViewById( R.id.locationText );
		enDest = (TextView)findViewById( R.id.locationTextDest );
		partida = (TextView)findViewById(R.id.texto_localiza); 
		txtvalor = (TextView)findViewById(R.id.textView_valor); 
		loc = (EditText) findViewById(R.id.editText_endereço);
		editComplemento = (EditText)findViewById(R.id.editText_complemento);  
		mala = (CheckBox) findViewById(R.id.checkMala);
		animal = (CheckBox) findViewById(R.id.checkAnimal);
		desc10 = (CheckBox) findViewById(R.id.checkDesc1);
		desc20 = (CheckBox) findViewById(R.id.checkDesc2);
		desc30 = (CheckBox) findViewById(R.id.checkDesc3);
		cadeirante = (CheckBox) findViewById(R.id.checkCadeirante);
		listView = (ListView)findViewById(R.id.list);  
		grupo1 = (RadioGroup)findViewById(R.id.group1); 
		pgvoucher = (RadioButton)findViewById(R.id.radioButtonVoucher);
		pgcartao = (RadioButton)findViewById(R.id.radioButtonCartao);
		pgdinheiro = (RadioButton)findViewById(R.id.radioButtonDinheiro); 
		pgpix = (RadioButton)findViewById(R.id.radioButtonPix);
		View pontoAtual = findViewById(R.id.Origem_button_posicao);  
		View pontoVTR = findViewById(R.id.Origem_Botao_VTR);  
			
 	 	// activity must be set before initialize(), because the engine error toast and the
 	 	// position handler read it.
 	 	activity = Mapa.this;  
 	   // Order matters. initialize() starts the map and location checks, setCurrentDateOnView
 	   // seeds the date and time fields, and addListenerOnButton binds btnChangeDate and
 	   // btnChangeTime, which the picker listeners later write to.
 	   Mapa.this.initialize();       
 	  setCurrentDateOnView();  
	  addListenerOnButton(); 
	 	
 	  	Bugsnag.init(this);
	  	// Attaches the client name and the phone (area code and number joined) to every error
	  	// report. Both are read from ClientSingleton at report time.
	  	Bugsnag.beforeNotify(new BeforeNotify() {
 		  
 		 	@Override
 		 	public boolean run(com.bugsnag.android.Error error) {
 		 		error.addToTab("Dados", "Nome", ClientSingleton.getInstance().getCliente().getNome()); 
 		 		error.addToTab("Dados", "Telefone", ClientSingleton.getInstance().getCliente().getTelefone().getDdd() +
 		 				ClientSingleton.getInstance().getCliente().getTelefone().getNumero()); 
 		 		return true;
 		 	}
 		 });
	  	
	  	try {
		  	// A missing extra or a failed read both end as "notback". Only "back" shows the atuais
		  	// entry and makes the back key open the tracking list.
		  	voltar = getIntent().getStringExtra("VOLTAR");
		  	} catch(Exception e) {
		  	voltar = "notback";
	  	} 
	  	if (voltar == null) {
	  		voltar = "notback";
	  	}
	  	if (voltar.equals("back")) {
	  		atuais.setVisibility(View.VISIBLE);
	  	}	
	  	// The voucher payment option is shown only to clients flagged as isPj.
	  	if (ClientSingleton.getInstance().getCliente().isPj()) {
	  		pgvoucher.setVisibility(View.VISIBLE);
	  	}
	  		
		// The three discount boxes work as a group of at most one. Clicking one unchecks the other
		// two, and clicking a checked box unchecks it, which leaves no discount.
		desc10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				desc20.setChecked(false);
				desc30.setChecked(false);
			}
 		});
		
		desc20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				desc10.setChecked(false);
				desc30.setChecked(false);
			}
 		});
		
		desc30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				desc10.setChecked(false);
				desc20.setChecked(false);
			}
 		});
/*--------------------------------------------------------------------------------------
* Botões 
*-------------------------------------------------------------------------------------- */
	  	pontoAtual.setOnClickListener(new View.OnClickListener() {
 	 		
 	 		public void onClick(final View v) {   
	  			Mapa.this.posicionamento(); 
 	 		}
 	 	});	 
	  	
	  		pontoVTR.setOnClickListener(new View.OnClickListener() {
 		  
 		  		public void onClick(final View v) {
			
 		  		// Old unit pins are removed before the unit service is called with the stored
 		  		// user, so pins from repeated presses do not pile up.
 		  		limparPontosMapa();	
 		  		String usuario = Util.getPreference(activity, "usuario", "");  
 		  		new UnidadesService(activity, usuario).executeService();    
 	        }   
 	     });
 	  	
	  	menu.setOnClickListener(new View.OnClickListener() {   
 		
 	 		public void onClick(final View v) {
 	 			Mapa.this.mostraSair();    
 	 		}    
 	 	}); 
	  	
	  	avancar.setOnClickListener(new View.OnClickListener() {

			
			// A three-step flow keyed on the button label. "Vamos para onde?" opens the
			// destination search and hides the button until a place is chosen. "Calcular Valores"
			// starts the route drawing and the fare request. "Chamar" builds and submits the ride
			// request.
			public void onClick(final View v) {
				// From the first press on, the back key offers to restart the order instead of
				// closing the app.
				possoFechar = false;
				
				if (avancar.getText().toString().equals("Vamos para onde?")) {
					// Setting geo keeps any reverse geocode that is still running from overwriting
					// the pickup label during the destination step.
					geo = true;
		            GeoCode.setVisibility(View.VISIBLE);
		            endDestino = true;
		            avancar.setVisibility(View.GONE);
		            enderecoDest.setVisibility(View.VISIBLE);
		            avancar.setText("Calcular Valores");
		           
					} 
				else
				if (avancar.getText().toString().equals("Calcular Valores")) {
					   	/*-----------------------------------------					
					* Mostra trajeto ao usuário
					*---------------.--------------------- */						    
					endereco.setVisibility(View.GONE);  
					enderecoDest.setVisibility(View.GONE); 
					avancar.setVisibility(View.GONE); 
			    	pensador.setVisibility(View.VISIBLE);		    		
		    		// Both calls return at once. The label is switched to "Chamar" right after, so
		    		// the route listener sees "Chamar" when it finishes and opens the final panel.
		    		// A failed route sets the label back to "Calcular Valores".
		    		Direcao();
		    		   
		    		try {
						new Matrix().execute();
					
		    		} catch (Exception e) {
						e.printStackTrace();}

					avancar.setText("Chamar");

			   	} 
		     else
		        	if (avancar.getText().toString().equals("Chamar")) {
						// The request is built from the current fields and form state, and
						// PedidoService sends it.
						CorridaRQ rq =  montarPedido();										
			    		new PedidoService(activity, rq).executeService();
			                
		        	} 

		    }   
		});  
	  	 

	  	
	  	
	  	pedidos.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(final View v) {
				// The side menu is closed before leaving, so it is not left open when this screen
				// is shown again.
				Mapa.this.tiraSair();
				Intent intent1 = new Intent(getApplicationContext(),HistoricoPedidoListActivity.class);
	  			startActivity(intent1);
	     }
		 });


	  	
	  	atuais.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(final View v) {
				Mapa.this.tiraSair();
				Intent intent2 = new Intent(contexto, AcompanhamentoListActivity.class);
				startActivity(intent2); 
				// Unlike the history entry, the tracking entry also finishes this screen.
				Mapa.this.finish();
	        }   
	     });
	  	
	  	

	  	btnSair.setOnClickListener(new View.OnClickListener() {
 	     
 	   
 		public void onClick(final View v) {
				// Same exit rule as the close dialog in onKeyDown: keep the session and finish, or
				// clear the credentials and open the login screen.
				Mapa.this.tiraSair();   
				if (ClientSingleton.getInstance().isSempreConectado()) {
				  PositioningManager.getInstance().stop();      
				  Mapa.this.finish();  
				}else {
 		       	    Util.setPreference(Mapa.this, "usuario", ""); 
 	   				Util.setPreference(Mapa.this, "chave", ""); 
 		       	    Intent intent = new Intent(contexto, LoginActivity.class);
 		       	    startActivity(intent);
 				    Mapa.this.finish(); 
 				}
                
 	        }   
 	     });
 	  	
 	  	
	  			
 		shareThis.setOnClickListener(new View.OnClickListener() {  
 		
 			public void onClick(final View v) {
 				Mapa.this.tiraSair();  
 				// Sends the app store link as plain text through the system chooser.
 				share();      
 	        }   
 	    });  
 		
 		
/*------------------------------------------------------------------------------
		Seleção de Endereço de Partida
--------------------------------------------------------------------------------*/			
 		endereco.setOnClickListener(new View.OnClickListener() {
 	 		
 	 		// Opens the search for the pickup. cliqueOrigem makes the place listener fill the
 	 		// pickup fields and makes the next fix capture lt and lg from the map centre.
 	 		public void onClick(final View v) {    
 	 			
 	 		    GeoCode.setVisibility(View.VISIBLE);
 	            avancar.setVisibility(View.VISIBLE);
 	            avancar.setText("Vamos para onde?");
 	            enderecoDest.setVisibility(View.GONE);
 	            cliqueOrigem = true;
 	            endDestino = false;
 	           
 	 		}    
 	 	});   
 		    	 
/*------------------------------------------------------------------------------
		Seleção de Endereço de destino
--------------------------------------------------------------------------------*/			
 		enderecoDest.setOnClickListener(new View.OnClickListener() {
 	 		
 	 		// Opens the search for the destination. endDestino makes the place listener fill the
 	 		// destination fields and show avancar.
 	 		public void onClick(final View v) {
 	 				 
 	 		    GeoCode.setVisibility(View.VISIBLE);
 	 		   endDestino = true;
 	           
 	 		}
 	 	});  		
    		
/*------------------------------------------------------------------------------
		Busca do endereço digitado no Geocode Here
--------------------------------------------------------------------------------*/			

		ok_ende.setOnClickListener(new View.OnClickListener() {

			@Override
			
			public void onClick(View v) {
 			
				// Shows the searching indicator until discoveryResultPageListener hides it.
				BuscarEnd.setVisibility(View.VISIBLE);
			       // Search for the places 
			    SearchRequest searchRequest = new SearchRequest( loc.getText().toString());
			    // Searches the typed text around the current map centre with a radius of 9000000.
			    // The results arrive asynchronously in discoveryResultPageListener.
			    searchRequest.setSearchArea(m_map.getCenter(), 9000000);
			    searchRequest.execute(discoveryResultPageListener ); 
			    
			    
			   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			   // Hides the soft keyboard so the result list is not covered.
			   imm.hideSoftInputFromWindow(loc.getWindowToken(), 0);    
			     
 			}
		});	
 				
  	}   
	@Override
	protected void onDestroy() {
		// Stops positioning and unregisters the handler that initialize() registered, so no fixes
		// reach a destroyed activity.
		PositioningManager.getInstance().stop();
		PositioningManager.getInstance().removeListener(mapPositionHandler);
		super.onDestroy();
	}

	/**
	 * Centres on the last fix, or on the default coordinates when no fix has arrived yet.
	 */
	public void posicionamento() { 
		
		m_map.setCenter(new GeoCoordinate(ltlocal,lglocal), Map.Animation.NONE);
		  
	}	   
	
	private void mostraSair() {												//Menu lateral     
 		// Slides the side menu in and sets both flags, so that both the back key and tiraSair will
 		// close it.
 		Animation set = AnimationUtils.loadAnimation(this, 
 				android.R.anim.slide_in_left);
 		menu.setVisibility(View.GONE); 
 			Sair.setVisibility(View.VISIBLE); 
 			Sair.startAnimation(set);
 			saio = true;
 			taai = true;
 		}
	
	private void tiraSair() {
 		// Animates and restores the menu button only when the menu was opened. saio is cleared in
 		// either case.
 		if (taai) {
 			Animation anim = AnimationUtils.loadAnimation(this, 
 					android.R.anim.fade_out);
 			Sair.startAnimation(anim);
 			Sair.setVisibility(View.GONE); 
 			menu.setVisibility(View.VISIBLE);
 			taai = false;
 		}
 		saio = false;
 	}
	
	private void limparPontosMapa() {
 		// Does nothing before the map is ready. The list is cleared so later calls do not try to
 		// remove pins twice.
 		if (this.m_map != null) {
 			for (MapMarker marcador : this.m_map_markers_vtr)
 				this.m_map.removeMapObject(marcador);
 			this.m_map_markers_vtr.clear();
 			this.m_map_marker = null;   
 		}
 	}  
	
	/**
	 * Adds one pin per unit, then centres on the device at zoom 14, which is wider than the usual
	 * 18, so that nearby units are visible.
	 */
	public void incluirListaPontosMapa(List<Unidade> listaParceiros) {
 		for (int i = 0; i < listaParceiros.size(); i++) {
 			incluirPonto(listaParceiros.get(i)); 
 		}
 		posicionamento();    
 		m_map.setZoomLevel(14);
 	} 

	private void incluirPonto(Unidade parceiro) {
 		//Monta a imagem.
 		Image imgVtr = new Image(); 
 		// Every unit gets the same green pin bitmap. The unit latitude and longitude strings are
 		// parsed with Double.parseDouble.
 		imgVtr.setBitmap(BitmapFactory.decodeResource(getResources(), 
 				R.drawable.pinverde)); 
 		//Adiciona ao mapa.
 		GeoCoordinate coordenadaVTR = new GeoCoordinate(
 				Double.parseDouble(parceiro.getLatitude()),
 				Double.parseDouble(parceiro.getLongitude()));
 		m_map_marker = new MapMarker(coordenadaVTR, imgVtr); 
 		 
 		m_map.addMapObject(m_map_marker);  
 		m_map_markers_vtr.add(m_map_marker);
 	} 
	
	private void initialize() {  
 		
 		// Requires both the GPS and the network providers to be on. If either is off, a dialog
 		// that cannot be cancelled lets the client open the location settings or leave the app.
 		LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
 		boolean gps_enabled = false, network_enabled = false;
 		try {
 		  gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);   
 		} catch(Exception ex) {
 			ex.printStackTrace();
 		} 
 		try {
 		  network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); 
 		} catch(Exception ex) {
 			ex.printStackTrace();
 		}  
 		if (!gps_enabled || !network_enabled) {
 			AlertDialog.Builder dialog = new AlertDialog.Builder(contexto);
 			dialog.setCancelable(false);
 			dialog.setMessage("GPS Desligado ou em Modo baixa precisão, favor ativar GPS em Modo Alta precisão...");
 			dialog.setPositiveButton("Ativar GPS", new DialogInterface.OnClickListener() {
 			    @Override
 			    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
 			    	 Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
 			    	 contexto.startActivity(intent);
 			    }
 			}); 
 			dialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() { 
 			    @Override  
 			    public void onClick(DialogInterface paramDialogInterface, int paramInt) { 
 			    	 if (ClientSingleton.getInstance().isSempreConectado()) {
					  PositioningManager.getInstance().stop();      
					  // Same exit rule as the close dialog in onKeyDown.
					  Mapa.this.finish();  
 			    	}else {
	 		       	    Util.setPreference(Mapa.this, "usuario", ""); 
	 	   				Util.setPreference(Mapa.this, "chave", ""); 
	 		       	    Intent intent = new Intent(contexto, LoginActivity.class);
	 		       	    startActivity(intent);
	 				    Mapa.this.finish(); 
	 				}
 			    }
 			});
 			dialog.show(); 
 		}
 		// The map fragment initialises asynchronously. Everything that needs m_map is started from
 		// the callback.
 		m_mapFragment = (MapFragment)getFragmentManager()  
 				.findFragmentById(R.id.mapfragment);   
 		if (m_mapFragment != null) {  
 			m_mapFragment.init(new OnEngineInitListener() { 
 				 
 				@Override 
 				public void onEngineInitializationCompleted(OnEngineInitListener.Error error) { 
 					if (error == OnEngineInitListener.Error.NONE) {
 						m_map = m_mapFragment.getMap(); 
 						m_map.setZoomLevel(18);  
 						
						// When latitudeGoogle or longitudeGoogle is null or not numeric, the map
						// starts at ltlocal and lglocal. No fix has been received yet at this
						// point, so these are the defaults -22.910117 and -43.179467.
						try {

 							m_map.setCenter(new GeoCoordinate(
 								Double.parseDouble(latitudeGoogle), 
 								Double.parseDouble(longitudeGoogle),
 								0.0), Map.Animation.NONE);  
 						} catch (Exception e) {
							m_map.setCenter(new GeoCoordinate(ltlocal, lglocal, 0.0), Map.Animation.NONE);  
						}

 							// The listener is registered only after m_map is set, because the
 							// handler uses it on the first fix. The weak reference stays alive
 							// because the mapPositionHandler field holds it strongly.
 							PositioningManager.getInstance().addListener(    
 									new WeakReference<PositioningManager.OnPositionChangedListener>(mapPositionHandler));
 							PositioningManager.getInstance().start(PositioningManager.LocationMethod.GPS_NETWORK);
									
								} else {
									Toast.makeText(Mapa.this.activity,
											"ERRO: Não é possível inicializar Mapa com erro " + error,
											Toast.LENGTH_LONG).show();
								}
							}
						});
				}
			}
			/**
			 * Replaces any earlier route with a fastest car route from lt and lg to latGeo and
			 * lngGeo. Commas are turned into points first, so "-22,910117" becomes -22.910117. The
			 * result arrives asynchronously in routeManagerListener.
			 */
			public void Direcao() {

		 		
				  /*---------------------------------------------------------------------------------*/						   
				  /*							Rotas					                         */             
				  /*---------------------------------------------------------------------------------*/
		 		    
		 		       //Remove a rota anterior desenhada no mapa.
		 				if ((m_map != null) && (mapRoute != null)) {
		 					m_map.removeMapObject(mapRoute); 
		 					mapRoute = null;
		 				}
		 				//Inicia a classe de gerenciamento de rotas.
		 				RouteManager rotas = new RouteManager();
		 				//Inicia a classse de planejamento de rotas.
		 				RoutePlan planejando_rota = new RoutePlan(); 
		 				//Opções de rota.
		 				RouteOptions opcoes = new RouteOptions();
		 				//Tipo de deslocamento e modo de cálculo utilizados.
		 				opcoes.setTransportMode(RouteOptions.TransportMode.CAR);
		 				opcoes.setRouteType(RouteOptions.Type.FASTEST); 
		 				//Define opções de rota ao planejamento.
		 				planejando_rota.setRouteOptions(opcoes);

		 				//Adiciona terminais de origem e destino.
		 			  GeoCoordinate destinoManual = new GeoCoordinate(Double.parseDouble(lt.replaceAll(",", ".")), Double.parseDouble(lg.replaceAll(",", "."))); 
		                  planejando_rota.addWaypoint(destinoManual); 
		                  destinoManual = new GeoCoordinate(Double.parseDouble(latGeo), Double.parseDouble(lngGeo)); 
		 				  planejando_rota.addWaypoint(destinoManual);  

		 				//Calcula trajeto
		 				rotas.calculateRoute(planejando_rota, routeManagerListener); 
		 		
		 	
			}

	private RouteManager.Listener routeManagerListener = new RouteManager.Listener() {
		// On success, draws the first route and zooms to its bounds. It then places the pickup and
		// destination pins on the same coordinates used for the waypoints, hides the progress
		// panel and shows avancar. The final order panel opens only when the label has already
		// moved to "Chamar".
		public void onCalculateRouteFinished(RouteManager.Error errorCode, List<RouteResult> result) {
			GeoBoundingBox boundingBox; 
			if (errorCode == RouteManager.Error.NONE 
					&& result.get(0).getRoute() != null) {
				mapRoute = new MapRoute(result.get(0).getRoute());
				m_map.addMapObject(mapRoute);
				boundingBox = result.get(0).getRoute().getBoundingBox();
				m_map.zoomTo(boundingBox, Map.Animation.NONE, -1.0F);
				
				Image imagemDestino = new Image();
				try {

					imagemDestino.setImageResource(R.drawable.pindestino);
				} catch (IOException e1) {

				 e1.printStackTrace();
				}  
				 Image imagemOrigem = new Image();  
				 try { 
 					imagemOrigem.setImageResource(R.drawable.pin_origem);  
				 } catch (IOException e1) {
					e1.printStackTrace();
				  }
				 
				 // eu and destino are parsed the same way as the waypoints in Direcao, so the pins
				 // sit on the ends of the route.
				 eu = new GeoCoordinate(Double.parseDouble(lt.replaceAll(",", ".")), Double.parseDouble(lg.replaceAll(",", ".")));  
		 			m_map_marker_ps = new MapMarker(eu, imagemOrigem );  
		 			m_map.addMapObject(m_map_marker_ps);  
				
					destino = new GeoCoordinate(Double.parseDouble(latGeo), Double.parseDouble(lngGeo)); 
		 			m_map_marker_dest = new MapMarker(destino, imagemDestino);
		 			m_map.addMapObject(m_map_marker_dest);  
		 			pensador.setVisibility(View.GONE);
		    		avancar.setVisibility(View.VISIBLE);
		    		                
		    		if (avancar.getText().toString().equals("Chamar")) 
					fimpedido.setVisibility(View.VISIBLE);
			} else {
				// No route: back to the "Calcular Valores" step, so the client can try again.
				pensador.setVisibility(View.GONE);
				// Sets the flow back one step, so that pressing avancar computes the route and the
				// estimate again.
				avancar.setText("Calcular Valores");
				avancar.setVisibility(View.VISIBLE);
				Toast.makeText(Mapa.this.getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
			}
			
		}

		public void onProgress(int percentage) {
			//  Procedimento não implementado
		}
	};
    	
	private DatePickerDialog.OnDateSetListener datePickerListener = new 
		DatePickerDialog.OnDateSetListener() {

			// when dialog box is closed, below method will be called.
			public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
				// Stores the picked date and copies it into the layout's DatePicker. It then shows
				// an explicit date and time only when the date is after today: a later day in the
				// same month, a later month in the same year, or a later year. Any other date puts
				// back the R.string.hj and R.string.agora labels, which montarPedido treats as an
				// immediate ride. The month is shown plus one because Calendar months start at
				// zero, so selectedMonth 0 shows as 1.
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;
				
				dpResult.init(year, month, day, null);  
				Calendar agora = Calendar.getInstance();
				if (((day > agora.get(Calendar.DAY_OF_MONTH)) && (month == agora.get(Calendar.MONTH))  	&& (year == agora.get(Calendar.YEAR)))
					||((month > agora.get(Calendar.MONTH)) && (year == agora.get(Calendar.YEAR)))
					||(year  > agora.get(Calendar.YEAR))
				   ) {
					btnChangeDate.setText(new StringBuilder().append(day).append("/")  
							.append(month+1).append("/").append(year).append(" "));
					btnChangeTime.setText(new StringBuilder()
					.append(pad(hour)).append(":")  	
					.append(pad(minute)));  
				}
				else
				{
				btnChangeDate.setText(R.string.hj);
				btnChangeTime.setText(R.string.agora); 
				}
			}
		};
		
		private TimePickerDialog.OnTimeSetListener timePickerListener = new 
		TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
				// Stores the picked time, then chooses between explicit labels and the hj and
				// agora labels. For example, at 14:30 today, picking 15:00 or 14:45 matches the
				// first two clauses and shows "15:00" or "14:45". Picking 14:10 today matches none
				// of them, so the date check below puts back the hj and agora labels.
				hour = selectedHour; 
				minute = selectedMinute;
				timePicker1.setCurrentHour(hour);
				timePicker1.setCurrentMinute(minute);
				Calendar agora = Calendar.getInstance();
				// Horário ou data futura: mostra o agendamento
				if ((hour > agora.get(Calendar.HOUR_OF_DAY))
					||((hour == agora.get(Calendar.HOUR_OF_DAY))&&(minute > agora.get(Calendar.MINUTE)))
					||((day > agora.get(Calendar.DAY_OF_MONTH)) && (month == agora.get(Calendar.MONTH)) && (year == agora.get(Calendar.YEAR)))
					||((day == agora.get(Calendar.DAY_OF_MONTH)) && (month > agora.get(Calendar.MONTH)) && (year == agora.get(Calendar.YEAR)))
					||((day == agora.get(Calendar.DAY_OF_MONTH)) && (month == agora.get(Calendar.MONTH)) && (year > agora.get(Calendar.YEAR))))
				{
					btnChangeTime.setText(new StringBuilder()
					.append(pad(hour)).append(":")  	
					.append(pad(minute)));  
					btnChangeDate.setText(new StringBuilder()
					.append(day).append("/")
					.append(month+1).append("/").append(year).append(" "));
				}
				else
				if ((day <= agora.get(Calendar.DAY_OF_MONTH)) && (month <= agora.get(Calendar.MONTH)) && (year <= agora.get(Calendar.YEAR)))
				{
					btnChangeDate.setText(R.string.hj);
					btnChangeTime.setText(R.string.agora); 
				}
				else
				{
					btnChangeTime.setText(new StringBuilder()
					.append(pad(hour)).append(":")  	
					.append(pad(minute)));  
					btnChangeDate.setText(new StringBuilder()
					.append(day).append("/")
					.append(month+1).append("/").append(year).append(" "));
				}
				   
			}
		};

		public void setCurrentDateOnView() {

			// Seeds the year, month, day, hour and minute fields from the current time. These
			// fields also supply the first values of the picker dialogs created in onCreateDialog.
			dpResult = (DatePicker) findViewById(R.id.dpResult);
			timePicker1 = (TimePicker) findViewById(R.id.timePicker1);

			final Calendar c = Calendar.getInstance();
			year  = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		
		    hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
				
			// set current date into datepicker
			dpResult.init(year, month, day, null);
		
			

			timePicker1.setCurrentHour(hour);
			timePicker1.setCurrentMinute(minute);
			
		}	
		
		
		
		/**
		 * Ids 1 and 2 match the cases in onCreateDialog. showDialog creates each dialog once and
		 * reuses it afterwards.
		 */
		public void addListenerOnButton() {

			btnChangeDate = (Button) findViewById(R.id.Dia_btn);
			btnChangeTime = (Button) findViewById(R.id.Horario_btn);

			btnChangeDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(1);
				}

			});

			btnChangeTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(2);
				}

			});

		}

		 @Override
		    protected Dialog onCreateDialog(int id) {
		      switch (id) {
		      case 1:
		        // open datepicker dialog. 
		    	// set date picker for current date 
		    	// add pickerListener listner to date picker
		        return new DatePickerDialog(this, datePickerListener, 
		                year, month,day);
		      case 2:
		        // open timepicker dialog. 
		    	// set timepicker for current time 
		    	// add timePickerListener listner to time picker
		        return new TimePickerDialog(this, timePickerListener, 
		                hour, minute, false);
		      }
		      // Any id other than 1 or 2 gives no dialog.
		      return null;
		    }

		 /**
		  * Pads to two digits for hour and minute labels, so 7 gives "07" and 12 gives "12".
		  */
		 private static String pad(int c) {
				if (c >= 10)
					return String.valueOf(c);
				else
					return "0" + String.valueOf(c);
			}
		 
			/**
			 * Reverse geocodes asynchronously and fills the pickup fields. An empty city or
			 * district becomes R.string.naoencontrado, and an empty house number becomes "0". lt
			 * and lg are always taken from the map centre, not from the point that was probed. A
			 * request error shows a toast and sets geoMapRuim, which the next position fix
			 * handles.
			 */
			private void RevGeocode(double latitude, double longitude){
		  
			GeoCoordinate geoCoordinate = new GeoCoordinate(latitude, longitude);    
		    ReverseGeocodeRequest revGecodeRequest = new ReverseGeocodeRequest(geoCoordinate);         
		    revGecodeRequest.execute(new ResultListener<Address>(){  
			  @Override          
			  public void onCompleted(Address data, ErrorCode error) {    
				  	                          
				  if (error == ErrorCode.NONE){  
				 
					  try {
						  txtOrigem = data.getStreet();   
						  if (txtOrigem.equals("")) {
							  txtOrigem = getString(R.string.naoencontrado);
							  
							  // Tenta pontos vizinhos até encontrar uma rua
							  if (tentativa == 1) {
								  // Retries probe points 0.0003 degrees east, north, west and
								  // south of the map centre, one per step. The counter is raised
								  // after the request is issued, which works because the request
								  // completes asynchronously. For example, step 1 probes
								  // (latitude, longitude + 0.0003) and leaves tentativa at 2 for
								  // the next empty result.
								  RevGeocode(m_map.getCenter().getLatitude(), (m_map.getCenter().getLongitude() + 0.0003));
							      tentativa++;
							  }else
							  if (tentativa == 2) {
							  	  RevGeocode((m_map.getCenter().getLatitude() + 0.0003), m_map.getCenter().getLongitude());
							  	  tentativa++;
							  }else
							  if (tentativa == 3) { 
								  RevGeocode(m_map.getCenter().getLatitude(), (m_map.getCenter().getLongitude() - 0.0003));
								  tentativa++;
							  }else
							  if (tentativa == 4) { 
							  RevGeocode((m_map.getCenter().getLatitude() - 0.0003), m_map.getCenter().getLongitude());
								  tentativa++;
							  } else
								  {
								  	try {
								  		// After four failed probes, only the text before the first
								  		// comma of the full label is kept. For example, "X, Y, Z"
								  		// gives "X". If the split fails, the whole label is used.
								  		String[] tratandoString = data.getText().split(",");
								  		txtOrigem = "Favor usar o Mapa para o endereço " +tratandoString[0];
								  	} catch (Exception ez) {
								  		ez.printStackTrace();
								  		txtOrigem = "Favor usar o Mapa para o endereço "+ data.getText();
								  	}
							  	// Resets the counter so the next pickup starts again from the
							  	// first probe.
							  	tentativa = 1;
								}   
							  							  
						  }
						  txtMunicipio = data.getCity(); 
						  if (txtMunicipio.equals("")) {
							  txtMunicipio = getString(R.string.naoencontrado);
						  }
						  txtBairro = data.getDistrict();
						  if (txtBairro.equals("")) {
							  txtBairro = getString(R.string.naoencontrado);
						  }
						  txtNumero = data.getHouseNumber();
						  if (txtNumero.equals("")) {
							  txtNumero = "0";
						  }
						  txtLabel = data.getText();
						  if (txtLabel.equals("")) {
							  txtLabel = getString(R.string.naoencontrado);
						  } 
						  // Keeps up to six decimals without trailing zeros, so -43.179400 becomes
						  // "-43.1794".
						  DecimalFormat df = new DecimalFormat("0.######"); 
						    lt = (df.format(m_map.getCenter().getLatitude())); 
					     	lg = (df.format(m_map.getCenter().getLongitude())); 
						 
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Mapa.this.getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show(); 
					}
					  // During the destination step (geo true) the pickup label and avancar are
					  // left unchanged.
					  if (!geo) {
						  avancar.setVisibility(View.VISIBLE);
						  end.setText(txtLabel);      
					  }
				  }else{
					 // the request did not complete as expected, handle errors...
				 	      Toast.makeText(Mapa.this.getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show(); 	
				 	      geoMapRuim = true;
				  }
			   }
		    });
		}
		
		  private ResultListener<DiscoveryResultPage> discoveryResultPageListener = new ResultListener<DiscoveryResultPage>() {
/*--------------------------------------------------------------------------
		         * Handles and displays the auto complete result. 
		         */
		    @Override
		        public void onCompleted(DiscoveryResultPage results, ErrorCode error) {  
		            // Keeps all items in s_ResultList and shows them when at least one is a PLACE.
		            // Otherwise the earlier adapter stays. The searching indicator is hidden
		            // whether the search succeeded or not.
		            if (error == ErrorCode.NONE) {
		               s_ResultList = results.getItems();
		               for (DiscoveryResult data :  s_ResultList) {
		                    if (data.getResultType() == DiscoveryResult.ResultType.PLACE) {
	                    	 	           listAdapter = new ResultListAdapter(Mapa.this, android.R.layout.simple_list_item_1, s_ResultList);
		   		        	               setListAdapter(listAdapter);
		                    }
		                }
		            }
		            BuscarEnd.setVisibility(View.GONE);
		        }
		    };  
		    
		   							               
			@Override    
			public void onListItemClick(ListView l, View v, int position, long id) {   
				// The title and vicinity are kept in query, which the place listener later shows
				// as the destination label.
				query = s_ResultList.get(position).getTitle() + " " + s_ResultList.get(position).getVicinity();
			 	
		    final DiscoveryResult data = s_ResultList.get(position);
		    GeoCode.setVisibility(View.GONE);
		    // Only PLACE results request details, so picking any other kind hides the panel
		    // without changing the address.
		    if (data.getResultType() == DiscoveryResult.ResultType.PLACE) {

		        PlaceLink placeLink = (PlaceLink) data;
		        PlaceRequest placeRequest = placeLink.getDetailsRequest();
		        placeRequest.execute(m_placeResultListener);
		    }
		    
		    // Clears the result list and the typed text and hides the keyboard, so the next search
		    // starts empty.
		    listAdapter.clear();  
		    loc.setText("");
		    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(loc.getWindowToken(), 0);
			}
			
// Handles and displays a place object.
		 private ResultListener<Place> m_placeResultListener = new ResultListener<Place>() {
		
    @Override
    public void onCompleted(Place data, ErrorCode error) {

        if (error == ErrorCode.NONE) { 
        	 String str = data.getLocation().getCoordinate().toString();
             String[] arrOfStr = str.split(",");
             String str1 = arrOfStr[0];
             String str2 = arrOfStr[1];
             String[] arrOfStr1 = str1.split(": ");
             String[] arrOfStr2 = str2.split(": ");
    		
             try {							
 					latGeo = arrOfStr1[1];
             		lngGeo = arrOfStr2[1];
             		
 				} catch (Exception e) {
 					e.printStackTrace();
 				} 
             
 		    // The map moves only at the next position update, which also hides the progress panel
 		    // shown below.
 		    geoMap = true;
            if (cliqueOrigem) {

		    	try {
		    		txtOrigem = (data.getLocation().getAddress().getStreet());
		    		if (txtOrigem.equals("")) {
	  				  txtOrigem = getString(R.string.naoencontrado);	
	  			    }
					txtMunicipio = data.getLocation().getAddress().getCity();
					if (txtMunicipio.equals("")) {
						txtMunicipio = getString(R.string.naoencontrado);
					}
					txtBairro = data.getLocation().getAddress().getDistrict();
					if (txtBairro.equals("")) {
						txtBairro = getString(R.string.naoencontrado);
					}                                                   
					txtNumero = data.getLocation().getAddress().getHouseNumber();
					if (txtNumero.equals("")) {
						txtNumero = "0";
					}
				    // Address text can contain <br/> breaks, which are turned into spaces before
				    // use as a label.
				    txtLabel = data.getLocation().getAddress().getText().replaceAll("<br/>", " ");
					if (txtLabel.equals("")) {
						txtLabel = getString(R.string.naoencontrado);
					}
					
		    	} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Mapa.this.getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
				} 
		    	
				end.setText(txtLabel);
			
            }
          
            if (endDestino) {
		    	
		    	try {
		    		txtDestino = (data.getLocation().getAddress().getStreet());
		    		if (txtDestino.equals("")) {
	  				  txtDestino = getString(R.string.naoencontrado);	
	  			    }
		    		txtMunicipioDest = data.getLocation().getAddress().getCity();
					if (txtMunicipioDest.equals("")) {
						txtMunicipioDest = getString(R.string.naoencontrado);
						// An incomplete destination address (missing city, district or label) sets
						// geoMapRuim, so the next fix shows the failure and asks for the
						// destination again.
						geoMapRuim = true;
					}
					txtBairroDest = data.getLocation().getAddress().getDistrict();
					if (txtBairroDest.equals("")) {
						txtBairroDest = getString(R.string.naoencontrado);
						geoMapRuim = true;
					}
				    txtNumeroDest = data.getLocation().getAddress().getHouseNumber();
					if (txtNumeroDest.equals("")) {
						txtNumeroDest = "0";
					}
					txtLabelDest= data.getLocation().getAddress().getText().replaceAll("<br/>", " ");
					if (txtLabelDest.equals("")) {
						txtLabelDest = getString(R.string.naoencontrado);
						geoMapRuim = true;
					} 
					} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Mapa.this.getBaseContext(), R.string.falha, Toast.LENGTH_SHORT).show();
					geoMapRuim = true;
				} 
			
            } 
        } 
        // The progress panel stays visible until the next position fix applies geoMap and hides
        // it.
        if (error == ErrorCode.NONE)
        	pensador.setVisibility(View.VISIBLE);
        if (endDestino) {
        	// Shows avancar, now labelled "Calcular Valores", with the searched title and vicinity
        	// as the destination text.
        	avancar.setVisibility(View.VISIBLE);
        	enDest.setText(query.replaceAll("<br/>", " "));
        }
    }   
    

	};
 
 	
 	private void share() {
 		Intent i = new Intent();
 		i.setAction(Intent.ACTION_SEND);
 		i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=br.com.a3b.pedeos.transleblon");
 		i.setType("text/plain");
 		startActivity(Intent.createChooser(i, getResources().getText(R.string.action_share)));
 	}

 	public void adjustFontScale(Context context, Configuration configuration) {  
        // Overrides any system font scale with 1.0 and sets scaledDensity equal to density. For
        // example, density 2.0 with fontScale 1.3 gives a scaledDensity of 2.0 instead of 2.6.
        if (configuration.fontScale != (float) 1.0) {  
            configuration.fontScale = ((float) 1.0);  
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();  
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
            wm.getDefaultDisplay().getMetrics(metrics);  
            metrics.scaledDensity = configuration.fontScale * metrics.density;  
            context.getResources().updateConfiguration(configuration, metrics);  
        }  
    } 
 
    // Consulta a rota na API Here para estimar distância e tempo da corrida
    private class Matrix extends AsyncTask<String, Void, String> {

    	      
    	/**
    	 * Builds the routing request from R.string.url_rotas, the pickup and latGeo and lngGeo,
    	 * and reads the whole response into one string. Any failure returns whatever text had been
    	 * read, which may be empty. onPostExecute then fails to parse it and leaves the estimate
    	 * unchanged.
    	 */
    	@Override   
        protected String doInBackground(String... urls) {
    	    String urlRota =getString(R.string.url_rotas) + "calculateroute.json?app_id=YOUR_HERE_APP_ID&app_code=" +
    							"YOUR_HERE_APP_CODE&waypoint0=geo!"+lt.replaceAll(",", ".")+","+ lg.replaceAll(",", ".")+"&waypoint1=geo!"+latGeo+","+lngGeo+"&mode=fastest;car;traffic:disabled&language=pt-br";
    	    StringBuilder result = new StringBuilder();
    	    
    	    try {
    	   URL url = new URL(urlRota);
    	    	HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
    	        
    	    	try {
    	    		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
    	    	     
    	    		String line;
    	            while ((line = bufferedReader.readLine()) != null) {
    	                result.append(line);
    	            }
    	             
    	        } catch (Exception e) {
    	        } finally {
    	    	     
    	            // The connection is closed even when reading throws.
    	            urlConnection.disconnect();
    	        }  
    	       
    	       } catch (Exception e) {
    	        }

    	        return result.toString();
    	    }

    	     
    	    /**
    	     * Reads the distance and travel time of the first route and computes inicial + tariff
    	     * × km + v_minuto × minutes for both tariffs. For example, with inicial 5, bandeira1
    	     * 2, bandeira2 2.4 and v_minuto 0.5, 8000 and 900 give 5 + 16 + 7.5 = 28.50 and 5 +
    	     * 19.2 + 7.5 = 31.70.
    	     */
    	    protected void onPostExecute(String result) {
    	        double distancia;
 			   	try {
        		// Parsed with Integer.parseInt, so a value that is not an integer throws. The
        		// outer catch then skips the estimate.
        		distancia = Integer.parseInt(parser.parse(result).getAsJsonObject().get("response").getAsJsonObject().get("route").getAsJsonArray().get(0).getAsJsonObject().get("summary").getAsJsonObject().get("distance").getAsString());
 			    double tempo = Integer.parseInt(parser.parse(result).getAsJsonObject().get("response").getAsJsonObject().get("route").getAsJsonArray().get(0).getAsJsonObject().get("summary").getAsJsonObject().get("travelTime").getAsString());
 				DecimalFormat formatter = new DecimalFormat("#.##");
 					             formatter.setMinimumFractionDigits(2);
 					             inicial = Util.getPreference(contexto, "valor_inicial", "");
					             bandeira1 = Util.getPreference(contexto, "bandeira_1", "");
					             bandeira2 = Util.getPreference(contexto, "bandeira_2", "");
					             v_minuto = Util.getPreference(contexto, "valor_minuto", "");
					             v_minimo = Util.getPreference(contexto, "valor_minimo", ""); 
					     double minutos = tempo / 60;
			             try {
		             // If the first-tariff fare is below v_minimo, both values are based on the
		             // minimum. For example, with minimum 10, distance 1000 and time 120 the fare
		             // is 5 + 2 + 1 = 8, so the range shown is 10.00 to 11.00, the minimum plus
		             // 10%.
		             if ((Double.parseDouble(inicial) + (Double.parseDouble(bandeira1)*(distancia/1000)) + (Double.parseDouble(v_minuto))*minutos) < Double.parseDouble(v_minimo) ) {
		                    	 valorFinalB1 = formatter.format(Double.parseDouble(v_minimo));
		                    	 valorFinalB2 = formatter.format(Double.parseDouble(v_minimo) + ((Double.parseDouble(v_minimo)*10)/100));
							} else {
							valorFinalB1 = formatter.format((Double.parseDouble(inicial)) + (Double.parseDouble(bandeira1)*(distancia/1000)) + (Double.parseDouble(v_minuto))*minutos );
					        valorFinalB2 = formatter.format((Double.parseDouble(inicial)) + (Double.parseDouble(bandeira2)*(distancia/1000)) + (Double.parseDouble(v_minuto))*minutos );
				            // When both tariffs round to the same text, the second is raised by
				            // 10%, so the range shown always has two different ends.
				            if (valorFinalB1.equals(valorFinalB2)) {
				          valorFinalB2 = formatter.format((Double.parseDouble(inicial)) + (Double.parseDouble(bandeira2)*(distancia/1000)) + (Double.parseDouble(v_minuto))*minutos
                                         		+ (((Double.parseDouble(inicial)) + (Double.parseDouble(bandeira2)*(distancia/1000)) + (Double.parseDouble(v_minuto))*minutos)*10)/100);
				            }
			             }
			             
			             txtvalor.setText("Estimativa Valor entre R$"+valorFinalB1+" e R$"+valorFinalB2);
			             
			             } catch (Exception e1) {
			            	 e1.printStackTrace();
			             }
				} catch (Exception e) {
				e.printStackTrace();
			   }
       	 }  
    }  
	    
	  /**
	   * Builds the ride request from the screen state. The pickup comes from the txt fields and lt
	   * and lg, and the destination from the Dest fields and latGeo and lngGeo. The payment type
	   * and restriction ids come from the form. An immediate or scheduled ride is chosen from the
	   * date and time button labels.
	   */
	  private CorridaRQ montarPedido() {
		  
			// An empty complement is sent as a single space.
			if ( editComplemento.getText().toString().equals("")) {
				complemento = " ";
			} else {
				complemento = editComplemento.getText().toString();
			}
		    
				observacao = getString(R.string.naoinfoobs);
          
			CorridaRQ rq = new CorridaRQ();
			rq.setToken(Util.getPreference(activity, "token", ""));
			Corrida corrida =  new Corrida();
			corrida.setCliente(ClientSingleton.getInstance().getCliente());
			Endereco endereco = new Endereco();
			endereco.setBairro(txtBairro);
			endereco.setCidade(txtMunicipio);
			endereco.setLogradouro(txtOrigem);
			endereco.setReferencia(complemento);
			// Overwritten again near the end with the payment and option notes appended.
			// referencia keeps the complement as the client typed it.
			endereco.setComplemento(complemento);
			try {
				endereco.setNumero(Integer.valueOf(txtNumero));   
			} catch (Exception e) {
				endereco.setNumero(0);
			}
			// The list always starts with 222. Each payment type and each checked option appends
			// its id, in the order of the checks below.
			int[] restrincoesId = {222};
			StringBuilder compltemento = new StringBuilder(complemento);  
			// -1 means no button is checked. qPagamento then keeps its previous value.
			int selectedId = grupo1.getCheckedRadioButtonId();
			if (selectedId != -1) {
			  RadioButton radioButton = (RadioButton) findViewById(selectedId);
			   qPagamento = radioButton.getText().toString();
			}
			int tipoPag = -1;
			// The match is exact and case-sensitive. A label that matches no case leaves tipoPag
			// at -1, so the payment has no type and no id is added.
			switch (qPagamento) {
			case "Voucher":
				tipoPag = 0;
				break;
			case "Cartão":
				tipoPag = 1;
				break;
			case "Dinheiro":
				tipoPag = 2;
				break;
			case "PIX":
				tipoPag = 3;
				break;
			}
			Pagamento pag = new Pagamento();
			
			// For example, Cartão with mala checked gives restriction ids {222, 4, 2222} and a
			// complement ending in ", Pagamento em Cartão, Passageiro Pede Mala Grande". Dinheiro
			// adds no id.
			switch (tipoPag) {
			case 0:
				compltemento.append(", Pagamento em Voucher");
				restrincoesId = ArrayUtils.add(restrincoesId, 1111);
				pag.setTipo(TipoPagamento.Voucher);
				break;
			case 1:
				compltemento.append(", Pagamento em Cartão" );   
				restrincoesId = ArrayUtils.add(restrincoesId, 4);
				pag.setTipo(TipoPagamento.CartaoDebito);
				break;
			case 2:
				compltemento.append(", Pagamento em Dinheiro" );
				pag.setTipo(TipoPagamento.Dinheiro);
				break;
			case 3:
				compltemento.append(", Pagamento em PIX" );
				pag.setTipo(TipoPagamento.PIX);
				restrincoesId = ArrayUtils.add(restrincoesId, 1);
				break;
			
			
				}  	
			
			if (mala.isChecked()) {
				compltemento.append(", Passageiro Pede Mala Grande");
				restrincoesId = ArrayUtils.add(restrincoesId, 2222);
			}
			if (animal.isChecked()) {
				compltemento.append(", Passageiro leva Animal");
				restrincoesId = ArrayUtils.add(restrincoesId, 2);
			}
			if (cadeirante.isChecked()) {
				compltemento.append(", Passageiro Cadeirante");
				restrincoesId = ArrayUtils.add(restrincoesId, 3);
			}
			if (desc10.isChecked()){
				compltemento.append(", Desconto de 10%");
				restrincoesId = ArrayUtils.add(restrincoesId, 3333);
			}	
			if (desc20.isChecked()){
				compltemento.append(", Desconto de 20%");
				restrincoesId = ArrayUtils.add(restrincoesId, 4444);
			}	
			if (desc30.isChecked()){
				compltemento.append(", Desconto de 30%");
				restrincoesId = ArrayUtils.add(restrincoesId, 5555);
			}	
			endereco.setComplemento(compltemento.toString());
			corrida.setRestricoesIds(restrincoesId);
			corrida.setPagamento(pag);
			endereco.setEstado("RJ");
			endereco.setPais("Brasil");
			Endereco destino = new Endereco(); 
			// Commas become points and the two values are joined with ";". The same pickup is also
			// stored in ClientSingleton.
			endereco.setLatLng(lt.replaceAll(",", ".")+";"+lg.replaceAll(",", "."));
			ClientSingleton.getInstance().setLatOrigem(lt.replaceAll(",", "."));
			ClientSingleton.getInstance().setLngOrigem(lg.replaceAll(",", "."));
			destino.setLatLng(latGeo+";"+lngGeo);
			destino.setBairro(txtBairroDest);
			destino.setCidade(txtMunicipioDest); 
			destino.setLogradouro(txtDestino);
			try {
				destino.setNumero(Integer.valueOf(txtNumeroDest));
			} catch (Exception e) {
				destino.setNumero(0);
			}
			String horario = hora.getText().toString();
			String dia = data.getText().toString();	
			// Only the exact R.string.hj and R.string.agora labels make an immediate ride (type
			// N), with zero antecedencia and the current time as the request time.
			if (dia.equals(getString(R.string.hj)) && horario.equals(getString(R.string.agora))) {
					corrida.setAntecedencia(Util.converteStringTime("00:00:00"));
				    corrida.setTipoCorrida(TipoCorrida.N);
					corrida.setSolicitacao(new Timestamp(new Date().getTime()));	
					ClientSingleton.getInstance().setProgramada(false);
				} else {
					 
				// The antecedencia preference is read as minutes, so "30" becomes "00:30:00".
				corrida.setAntecedencia(Util.converteStringTime("00:"+Util.getPreference(contexto, "antecedencia", "")+":00"));
				 
					// The date label has the form "d/m/year " with a trailing space. The year is
					// cut at that space and the parts are reordered. For example, "5/3/YYYY " with
					// "09:05" gives "YYYY-3-5 09:05:00".
					String[] splStr = dia.split("/");   
					String diainicio = splStr[0];
					String mesinicio = splStr[1];
  				    String[] splStr2 = splStr[2].split(" ");
					String anoinicio = splStr2[0];
					String dt_inicio = anoinicio + "-" + mesinicio + "-" + diainicio;
					corrida.setSolicitacao(Util.converteStringTimesStamp(dt_inicio + " " + horario + ":00"));
					corrida.setTipoCorrida(TipoCorrida.S);
					ClientSingleton.getInstance().setProgramada(true);
					programada = true;
				}	
			
			String usuario = "Cliente Aplicativo";
			// If the client name cannot be read, "Cliente Aplicativo" is kept for usuario and
			// quemSegue.
			try {
				usuario = ClientSingleton.getInstance().getCliente().getNome();
			} catch (Exception e) {
				
			}
			// Companies are recorded by razao social, but quemSegue always gets the person name.
			if (ClientSingleton.getInstance().getCliente().isPj()) {
				corrida.setUsuario(ClientSingleton.getInstance().getCliente().getRazaoSocial());
			} else {
			    corrida.setUsuario(usuario);
			}
			corrida.setOrigem(endereco); 
			corrida.setDestino(destino);            
			corrida.setQuemSegue(usuario); 
			corrida.setStatus(SituacaoCorrida.N);
			corrida.setObservacao(observacao);
			rq.setCorrida(corrida);
			
			return rq;
		} 
}
