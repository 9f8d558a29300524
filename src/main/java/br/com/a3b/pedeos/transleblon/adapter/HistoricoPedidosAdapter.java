/*
 * Fills a list with the user's past rides: each Corrida is turned into an ItemListView of display
 * strings by criarItemListView, then bound to a freshly inflated row together with a driver photo
 * decoded from base64. Tapping a row stores that ride as ClientSingleton's pedidoEmAndamento and,
 * unless it is already rated, opens a CustomDialogAvalia kept in a static field that paraAvaliacao
 * dismisses. The context must be a HistoricoPedidoListActivity for the dialog to open.
 */
package br.com.a3b.pedeos.transleblon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.a3b.pedeos.transleblon.CustomDialogAvalia;
import br.com.a3b.pedeos.transleblon.HistoricoPedidoListActivity;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.model.ItemListView;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;

import java.text.DecimalFormat;
import java.util.List;

public class HistoricoPedidosAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	/**
	 * These view fields are overwritten on every getView call, so they only ever point at the last
	 * row bound.
	 */
	private TextView txtNumeroPedido;
	private TextView txtOrigem;
	private TextView txtDestino;
	private TextView txtAvaliacao;
	private TextView txtData;
	private TextView txtValor;
	private TextView txtFormaPagamento;
	private TextView txtInfoCarro;
	private ImageView fotoMotorista;
	private LinearLayout buttonAvaliar;

	/**
	 * Static, so it is shared by every adapter instance; it stays null until the first rating
	 * dialog is opened.
	 */
	private static CustomDialogAvalia dialog;
	
	private List<Corrida> corridas;
	private int positionView;

	public HistoricoPedidosAdapter(Context context,  List<Corrida> corridas) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.corridas = corridas;
	}




	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemListView item = criarItemListView(corridas.get(position));
		System.out.println("Position "+position);
		
		// A new row is inflated on every call and the passed convertView is ignored; positionView
		// only records the last position bound.
		convertView = inflater.inflate(R.layout.listavalia, null);
		positionView = position;
		System.out.println("this.positionView "+positionView);
		txtNumeroPedido = (TextView) convertView.findViewById(R.id.pedido_numero);
		txtNumeroPedido.setText(item.getNumeroPedido());

		txtOrigem = (TextView) convertView.findViewById(R.id.pedido_origem);
		txtOrigem.setText(item.getTxtOrigem());

		txtDestino = (TextView) convertView.findViewById(R.id.pedido_destino);
		txtDestino.setText(item.getTxtDestino());
		
		txtAvaliacao = (TextView) convertView.findViewById(R.id.nota);
		txtAvaliacao.setText(item.getTxtAvaliacao());
		
		txtData = (TextView) convertView.findViewById(R.id.data_pedido);
		txtData.setText(item.getTxtData());

		txtValor = (TextView) convertView.findViewById(R.id.valor_total);
		txtValor.setText(item.getTxtValor());

		txtFormaPagamento = (TextView) convertView
				.findViewById(R.id.tipo_pagamento);
		txtFormaPagamento.setText(item.getTxtFormaPagamento());

		txtInfoCarro = (TextView) convertView.findViewById(R.id.carInfo);
		txtInfoCarro.setText(item.getTxtInfoCarro());

		fotoMotorista = (ImageView) convertView.findViewById(R.id.thumbnail);
		try {
			// The photo string is split at its commas and the part after the first comma is
			// decoded as base64; with no comma or a null photo the exception is swallowed and the
			// row shows no image.
			byte[] base64 = Base64.decode(item.getTxtMap().split(",")[1], 0);
			Bitmap bmp = BitmapFactory.decodeByteArray(base64, 0,
					base64.length);
			fotoMotorista.setImageBitmap(bmp);
		} catch (Exception e) {
			
		}
		
		buttonAvaliar = (LinearLayout) convertView.findViewById(R.id.card_view);
		buttonAvaliar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Uses the captured position parameter, not positionView, so the ride stored is
				// the one tapped.
				ClientSingleton.getInstance().setPedidoEmAndamento(corridas.get(position));	
				
				if(ClientSingleton.getInstance().getPedidoEmAndamento().getAvaliada()){			
					Toast.makeText(context, "Pedido ja Avaliado", Toast.LENGTH_LONG).show();
				}else{
					try {
						
						// If the context is not a HistoricoPedidoListActivity, the cast throws,
						// the error is printed and no dialog opens.
						dialog = new CustomDialogAvalia((HistoricoPedidoListActivity)context);
						dialog.setCancelable(true);
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
		});

		return convertView;
	}

	public ItemListView getItem(int position) {
		return criarItemListView(corridas.get(position));
	}

	private ItemListView criarItemListView(Corrida corrida) {
		String []data;
		String []hora;
		ItemListView item = new ItemListView();
		item.setNumeroPedido(context.getString(R.string.pedido_numero) + " "
				+ corrida.getOs());
		try {
			// Keeps at most 12 characters, e.g. "Rua das Flores" gives "Partida: Rua das Flor
			// ..."; a missing origin gives "Partida: ...".
			item.setTxtOrigem("Partida: "
				+ corrida.getOrigem().getLogradouro().substring(0, Math.min(12, corrida.getOrigem().getLogradouro().length()))+" ...");
		}catch (Exception e) {
			item.setTxtOrigem("Partida: "+ "...");
			e.printStackTrace();
		}
		try {
			// Same as the origin but cut at 10 characters.
			item.setTxtDestino("Destino: "
				+ corrida.getDestino().getLogradouro().substring(0, Math.min(10, corrida.getDestino().getLogradouro().length()))+ " ...");
		}catch (Exception e) {
			item.setTxtDestino("Destino: "+ "...");
			e.printStackTrace();
		}
		// A rating of 0 means not yet rated and shows an invitation instead of "Nota: n".
		if(String.valueOf(corrida.getNota()).equals("0"))
			item.setTxtAvaliacao("Avalie a Corrida");
		else
			item.setTxtAvaliacao("Nota: "+ String.valueOf(corrida.getNota()));

		// Expects text like "YYYY-MM-DD HH:MM:SS" and rewrites it as "DD/MM/YYYY HH:MM"; there is
		// no try here, so another format makes the exception reach getView.
		String [] dataHora = corrida.getSolicitacao().toString().split(" ");
		data =dataHora[0].split("-");
		hora = dataHora[1].split(":");
		item.setTxtData(data[2]+"/"+ data[1]+"/"+ data[0]+" " + hora[0]+":"+ hora[1]);
		DecimalFormat df = new DecimalFormat("#.##");
		// With at least two fraction digits, 12.5 becomes "R$ 12.50"; the decimal separator
		// follows the default locale.
		df.setMinimumFractionDigits(2);
		item.setTxtValor("R$ " + df.format(corrida.getPagamento().getValor()));
		try {
			// Shows the payment type's enum name, or a single space when it is missing.
			item.setTxtFormaPagamento(corrida.getPagamento().getTipo().name());
		} catch (Exception e) {
			item.setTxtFormaPagamento(" ");
			e.printStackTrace();
		}

		item.setTxtInfoCarro("Veiculo: "+ corrida.getUnidade().getModelo()
				+ " | Placa: " + corrida.getUnidade().getPlaca() +" | Carro "+ corrida.getUnidade().getNumero());
		
		item.setTxtMap(corrida.getUnidade().getFoto());
		
		return item;
	}

	@Override
	public int getCount() {
		return corridas.size();
	}

	public static void paraAvaliacao(){
		try {
			// Before any dialog has been opened, dialog is null; the resulting exception is caught
			// and printed.
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public long getItemId(int position) {
		// A row's id is just its position in the list.
		return position;
	}

}
