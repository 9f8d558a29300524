/*
 * Turns a list of Corrida orders into list rows, each showing the order number and origin street,
 * an icon for the ride type, a map status text, and map and cancel buttons. getView builds a new
 * row on every call and takes the row's texts and icons from criarItemListView. Its click handlers
 * capture the row position and read corridas again at click time. Tapping the description or an
 * active map button stores the chosen order in ClientSingleton as the order in progress, starts
 * the next screen and finishes the host, so the context must be an AcompanhamentoListActivity or
 * the cast throws. Cancelling asks for confirmation first, then builds a request with
 * montarCancelarCorridaRQ and hands it to CancelamentoPedidoService.
 */
package br.com.a3b.pedeos.transleblon.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.a3b.pedeos.transleblon.AcompanhamentoActivity;
import br.com.a3b.pedeos.transleblon.AcompanhamentoListActivity;
import br.com.a3b.pedeos.transleblon.ConfirmaPedidoActivity;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.controller.CancelamentoPedidoService;
import br.com.a3b.pedeos.transleblon.model.CancelaCorrida;
import br.com.a3b.pedeos.transleblon.model.CancelaCorridaRQ;
import br.com.a3b.pedeos.transleblon.model.Cancelamento;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.model.ItemListView;
import br.com.a3b.pedeos.transleblon.model.SituacaoCorrida;
import br.com.a3b.pedeos.transleblon.model.TipoCorrida;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;

import java.util.List;

public class PedidosAdapter extends BaseAdapter {
	private final Context context;
	private LayoutInflater inflater;
	private List<Corrida> corridas;
	/**
	 * These four are reassigned on every getView call, so they refer only to the row built last;
	 * the click handlers never read them.
	 */
	private TextView textViewDescricao;
	private Button buttonMapa;
	private Button buttonCancelar;
	private TextView txtMapa;

	private Intent iDetalhesPedido;
	private Intent iAcompanhamento;
	/**
	 * Shared by the map and cancel dialogs, so it holds whichever dialog was created last.
	 */
	private AlertDialog alerta;
	private int positionView;

	public PedidosAdapter(Context context, List<Corrida> corridas) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.corridas = corridas;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row data is rebuilt from the order on every call; getItem derives it the same way,
		// so the two always agree for a given position.
		final ItemListView item = criarItemListView(corridas.get(position));
		
		System.out.println("Position " + position);
		// Cria uma view a partir do layout XML
		View layout = inflater.inflate(R.layout.listrow, null);
		positionView = position;

		System.out.println("this.positionView " + positionView );
		
		// TextView - Pedido Detalhes
		textViewDescricao = (TextView) layout.findViewById(R.id.textView_detalhes_list_row);
		textViewDescricao.setText(item.getNumeroPedido());
		textViewDescricao.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				
				
				iDetalhesPedido = new Intent(context, ConfirmaPedidoActivity.class);
				// The clicked order is stored first and then read back, so every extra comes from
				// corridas.get(position) at click time, not from a snapshot taken when the row was
				// built.
				ClientSingleton.getInstance().setPedidoEmAndamento(corridas.get(position));
				
				String logradouro = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getLogradouro().toString();
				String numero = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getNumero().toString();
				String complemento = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getComplemento();
				String observacao = ClientSingleton.getInstance().getPedidoEmAndamento().getObservacao();
				String bairro = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getBairro();
				String cidade = ClientSingleton.getInstance().getPedidoEmAndamento().getOrigem().getCidade();
				String data = ClientSingleton.getInstance().getPedidoEmAndamento().getSolicitacao().toString();
						// Converte "aaaa-mm-dd hh:mm..." em "dd/mm/aaaa hh:mm"
						String [] solicitacao = data.split(" ");
						// aux holds year, month and day in that order, and dataPrt reverses them;
						// anything after the minutes, such as seconds, is dropped. A text without
						// a space, or with fewer date or time parts, throws
						// ArrayIndexOutOfBoundsException.
						String [] aux = solicitacao[0].split("-");
						String dataPrt = aux[2] +"/"+ aux[1] +"/"+ aux[0];
						String [] auxHora = solicitacao[1].split(":");
						String hora = dataPrt + " " + auxHora[0] + ":" +  auxHora[1];
				String os = ClientSingleton.getInstance().getPedidoEmAndamento().getOs();
				
				iDetalhesPedido.putExtra("RUA", logradouro);
				iDetalhesPedido.putExtra("NUMERO", numero);
				iDetalhesPedido.putExtra("COMPLEMENTO", complemento);
				iDetalhesPedido.putExtra("OBS", observacao);
				iDetalhesPedido.putExtra("BAIRROPROGRA", bairro);
				iDetalhesPedido.putExtra("MUNICIPIOPROGRA", cidade);
				iDetalhesPedido.putExtra("DATA", "teste");
				iDetalhesPedido.putExtra("HORA", hora);
				iDetalhesPedido.putExtra("LATPROGRA", os);
				iDetalhesPedido.putExtra("LONGPROGRA", "");
				// The list activity finishes right after starting the details screen, so going
				// back does not return to this list.
				context.startActivity(iDetalhesPedido);
				((AcompanhamentoListActivity) context).finish();
				
			}
				
			
		});

		// ImageView - Tipo Passageiro
		((ImageView) layout.findViewById(R.id.imageViewPassageiro)).setImageResource(item.getIconeTipoCorrida());
		
		// TextView - Mapa
		txtMapa = (TextView) layout.findViewById(R.id.text_mapa_list_row);
		txtMapa.setText(item.getTxtMap());
		
		
		// Button - Mapa
		buttonMapa = (Button) layout.findViewById(R.id.button_mapa_list_row);
		buttonMapa.setBackgroundResource(item.getIconeMapa());		
		buttonMapa.setOnClickListener(new View.OnClickListener() {
			
					
			@Override
			public void onClick(View v) {	
				
				// The inactive map icon also serves as the state flag. criarItemListView sets it
				// whenever the status is not S, so those orders show a no-unit notice instead of
				// opening tracking.
				if(item.getIconeMapa() == R.drawable.mapa_inativo){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.listando_pedidos_atuais_titulo);
					builder.setMessage(R.string.acompanhamento_pedido_sem_unidade);
					alerta = builder.create();
					alerta.show();
				} else {	
				
					// Atualiza Pedido em Andamento
					ClientSingleton.getInstance().setPedidoEmAndamento(corridas.get(position));
					iAcompanhamento = new Intent(context, AcompanhamentoActivity.class);
					context.startActivity(iAcompanhamento);
					// The list activity's location thread is halted only while it is still
					// running. Any exception from halting it is printed, and the activity still
					// finishes.
					if(((AcompanhamentoListActivity) context).threadLocation.isAlive()){
						try {
							((AcompanhamentoListActivity) context).threadLocation.interrupt();
							((AcompanhamentoListActivity) context).threadLocation.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					((AcompanhamentoListActivity) context).finish();
				}
			}
		});
		
		// Button - Cancelar
		buttonCancelar = (Button) layout.findViewById(R.id.button_cancelar_list_row);
		buttonCancelar.setBackgroundResource(item.getIconeCancelar());
		buttonCancelar.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The title names the order by appending its os to the cancel-order title string.
				builder.setTitle(context.getString(R.string.cancelar_pedido_titulo)+" "+corridas.get(position).getOs());
				
				builder.setMessage(R.string.cancela_pedido_pergunta);
				builder.setIcon(R.drawable.cancelar);
				builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CancelaCorridaRQ cancelaCorridaRQ = montarCancelarCorridaRQ(corridas.get(position));
						
						CancelamentoPedidoService cancelamentoPedidoService = new CancelamentoPedidoService((Activity) context, cancelaCorridaRQ);
						cancelamentoPedidoService.executeService();
						
					}
				});
				// Choosing no only closes the dialog; a request is built and sent only from the
				// yes button.
				builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alerta = builder.create();
				alerta.show();
			}
		});
		
		return layout;
	}
	
	/**
	 * Nests a Cancelamento, which has a fixed reason and the logged-in client's name, inside a
	 * CancelaCorrida along with the order's os. A missing client, client name or os makes toString
	 * throw NullPointerException.
	 */
	private CancelaCorridaRQ montarCancelarCorridaRQ(Corrida corrida){
		final CancelaCorridaRQ cancelaCorridaRQ = new CancelaCorridaRQ(); 
		final CancelaCorrida cancelaCorrida = new CancelaCorrida();
		
		final Cancelamento cancelamento = new Cancelamento();
		cancelamento.setMotivo("Cliente cancelou via Aplicativo");
		cancelamento.setUsuarioCancelamento(ClientSingleton.getInstance().getCliente().getNome().toString());
		
		cancelaCorrida.setCancelamento(cancelamento);
		cancelaCorrida.setOs(corrida.getOs().toString());
		
		cancelaCorridaRQ.setCancelaCorrida(cancelaCorrida);
		
		return cancelaCorridaRQ;
	}

	public int getCount() {
		// A null list makes size() throw, which is caught so the list shows no rows.
		try{
			return corridas.size();
			} catch (Exception ex){ 
				return 0;
			}
	}

	public ItemListView getItem(int position) {
		return criarItemListView(corridas.get(position));
	}

	/**
	 * The id is the position itself, so ids shift whenever orders are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Worked cases: status S gives the active map icon and the driver-found text whatever the
	 * type. Otherwise, type S gives the inactive icon with the scheduled text, and any other type
	 * gives the inactive icon with the searching text. For the ride icon, N shows the passenger
	 * icon and every other type shows the schedule icon.
	 */
	private ItemListView criarItemListView(Corrida corrida) {

		ItemListView item = new ItemListView();
		
		String logradouro = corrida.getOrigem().getLogradouro().toString();
		// Pedido Numero
		item.setNumeroPedido(context.getString(R.string.pedido_numero) + " " + corrida.getOs().toString() + "\n" + context.getString(R.string.saindo) + " " + logradouro);
		
		
		// Icone Passageiro
		if(corrida.getTipoCorrida().equals(TipoCorrida.N)){
			item.setIconeTipoCorrida(R.drawable.passageiro);
		} else {
			item.setIconeTipoCorrida(R.drawable.agendar);
		}
		
		// Icone e Texto Mapa
		if(corrida.getStatus().equals(SituacaoCorrida.S)){
			item.setIconeMapa(R.drawable.mapa);
			item.setTxtMap("Motorista\nEncontrado\nClique e Acompanhe");
		} else {				
			if(corrida.getTipoCorrida().equals(TipoCorrida.S)){
				item.setIconeMapa(R.drawable.mapa_inativo);
				item.setTxtMap("Corrida\nAgendada");
			} else {
				item.setIconeMapa(R.drawable.mapa_inativo);
				item.setTxtMap("Procurando\nMotorista");
				
			}				
		}
		
		// Icone cancelar pedido
		item.setIconeCancelar(R.drawable.cancelar);

		return item;
	}
		
	
}
