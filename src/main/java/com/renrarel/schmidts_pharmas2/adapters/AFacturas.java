/*
 * Lists invoices as collection cards and lets the user set how much is being paid on each. The
 * whole pending amount is set with one button, or a typed partial amount is entered through the
 * pagar dialog. onBindViewHolder reads the invoice at its position to fill the card and attaches
 * both handlers. Each handler writes PagoCobranza, Pagando, PorPagar and TIPO back into that
 * invoice and updates the card's texts in place. Because listaFacturas is static, all instances,
 * and outside code reading it or getList, share whichever list was last passed to a constructor.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.sqlite.T_Factura;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.List;

public class AFacturas extends RecyclerView.Adapter<AFacturas.ViewHolder>{
    Context context;
    /**
     * The constructor assigns this field through this, but it is static, so one list is shared by
     * every AFacturas.
     */
    public static List<T_Factura.Factura> listaFacturas;
    Preferencias preferencias;

    /**
     * Returns the live list whose invoices carry the payment values set by the card buttons.
     */
    public List<T_Factura.Factura>getList(){
return  listaFacturas;
    }

    public AFacturas(Context context , List<T_Factura.Factura> listaFacturas){
        this.context=context;
        this.listaFacturas=listaFacturas;
        preferencias = new Preferencias(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cobranza, parent, false);


        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Replacing every 'T' with a space displays a date-time stored with a 'T' separator as
        // date and time apart.
        String fecha_=listaFacturas.get(position).getFECHA().replace("T"," ");
        holder.fecha.setText(""+fecha_);
// Paid plus pending gives the purchase total, so 45.5 paid and 54.5 pending show as Total Compra:
// 100.0 Bs.
Double to=listaFacturas.get(position).getPAGADO()+listaFacturas.get(position).getPENDIENTE();
        holder.TotalCompra.setText(Html.fromHtml("<b>Total Compra: </b>"+to+ " Bs."));

        holder.pagado.setText(Html.fromHtml("<b>Pagado: </b>"+listaFacturas.get(position).getPAGADO()+ " Bs."));
        // Por Pagar and Total a Pagar both start at the pending amount. Only Por Pagar and Pagando
        // are rewritten by the buttons.
        holder.porPagar.setText(Html.fromHtml("<b>Por Pagar: </b>"+ listaFacturas.get(position).getPENDIENTE()+ " Bs."));
        holder.pendiente.setText(Html.fromHtml("<b>Pendiente: </b>"+listaFacturas.get(position).getPENDIENTE()+" Bs."));
        holder.medico.setText(Html.fromHtml("<b>Medico: </b>"+listaFacturas.get(position).getNombreMedico()));
        holder.codigo.setText(Html.fromHtml("<b>Cod: </b>"+listaFacturas.get(position).getCOD_FACTURA()));
        holder.total.setText(Html.fromHtml("<b>Total a Pagar: </b>"+listaFacturas.get(position).getPENDIENTE()+ " Bs."));
        holder.pagando.setText(Html.fromHtml("<b>Pagando: </b>"+listaFacturas.get(position).getPagando()+ " Bs."));

// Paying in full copies the pending amount into both the collected and the paying fields, sets the
// remaining debt to 0.0 and sets TIPO to 1. This matches what pagar sets when an amount clears the
// debt.
holder.completo.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        listaFacturas.get(position).setPagoCobranza(listaFacturas.get(position).getPENDIENTE());
        listaFacturas.get(position).setPagando(listaFacturas.get(position).getPENDIENTE());

        listaFacturas.get(position).setPorPagar(0.0);
        holder.porPagar.setText(Html.fromHtml("<b>Por Pagar: </b>0 Bs."));
        holder.pagando.setText(Html.fromHtml("<b>Pagando: </b>"+listaFacturas.get(position).getPENDIENTE()+ " Bs."));
        listaFacturas.get(position).setTIPO(1);

    }
});


        // The holder is passed along so the dialog can update this card's texts once an amount is
        // accepted.
        holder.parcial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AFacturas.this.pagar(position,holder);

            }
        });
    }
    private void pagar(final int position , ViewHolder holder){
        final Dialog ventana_emergente = new Dialog(context);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This call must come before setContentView, because Android refuses window features
        // requested after content is set.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.ventana_emergente);
        final EditText editText=ventana_emergente.findViewById(R.id.et_ventana_ingresar);

        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        Button button=ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
        TextView titulo=ventana_emergente.findViewById(R.id.tv_ventana_titulo);
        titulo.setText("Monto a pagar");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The field opens with the pending amount and a trailing space. parseDouble ignores the
        // space, so pressing accept unchanged pays all of it.
        editText.setText(listaFacturas.get(position).getPENDIENTE()+" ");

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The dialog is full screen width by half the screen height, so a 1920-pixel-high screen
        // gives a 960-pixel dialog.
        ventana_emergente.getWindow().setLayout(width, (int) (height *.5));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is caught here. Unparseable text, such as a lone minus sign, is
                // refused below as an invalid amount.
                if(editText.getText().toString().equals("")){
                    editText.setError("No dejar vacio el campo...");
                    editText.requestFocus();
                }else {
                    Double valor;
                    try {
                        valor = Double.parseDouble(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        valor = -1.0;
                    }
                    // Zero up to the pending amount is accepted. A negative or larger one shows an
                    // error and keeps the dialog open.
                    if (valor >= 0 && valor <= listaFacturas.get(position).getPENDIENTE()) {
                        // For example, with 120.0 pending, entering 20 sets PagoCobranza and
                        // Pagando to 20.0, PorPagar to 100.0 and TIPO to 0.
                        listaFacturas.get(position).setPagoCobranza(valor);
                        listaFacturas.get(position).setPorPagar(listaFacturas.get(position).getPENDIENTE() - valor);
                        listaFacturas.get(position).setPagando(valor);
                        holder.porPagar.setText(Html.fromHtml("<b>Por Pagar: </b>" + listaFacturas.get(position).getPorPagar() + " Bs."));
                        holder.pagando.setText(Html.fromHtml("<b>Pagando: </b>" + listaFacturas.get(position).getPagando() + " Bs."));
                        if(listaFacturas.get(position).getPorPagar()==0){
                            listaFacturas.get(position).setTIPO(1);
                        }else {
                            listaFacturas.get(position).setTIPO(0);
                        }
                        ventana_emergente.dismiss();
                    } else {
                        editText.setError(valor < 0 ? "Monto no valido" : "El monto es mayor a la deuda.");
                        editText.requestFocus();
                    }
                }
            }
        });

        // The dialog is shown last, after the handler is attached, and that handler dismisses it
        // only when an amount passes the range check.
        ventana_emergente.show();

    };
    @Override
    public int getItemCount() {
        return listaFacturas.size();
    }
    /**
     * This class is inner, not static, and its field initializers may use itemView because they
     * run right after the super(itemView) call.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView medico=itemView.findViewById(R.id.txtCobranzaNombreMedico);
        TextView TotalCompra=itemView.findViewById(R.id.txtTotalCompra);
        TextView pagado=itemView.findViewById(R.id.txtCobranzaPagado);
        TextView pendiente=itemView.findViewById(R.id.txtCobranzaPendiente);
        TextView total=itemView.findViewById(R.id.txtCobranzaTotal);
        TextView porPagar=itemView.findViewById(R.id.txtCobranzaTotalPagado);
        TextView fecha=itemView.findViewById(R.id.txtCobranzaFecha);
        TextView codigo=itemView.findViewById(R.id.txtCobranzaCodigo);
        Button completo=itemView.findViewById(R.id.btCobranzaCompleto);
        Button parcial=itemView.findViewById(R.id.btCobranzaParcial);
        TextView pagando=itemView.findViewById(R.id.txtCobranzaPagando);



        ViewHolder(View itemView) {
        super(itemView);

        }


    }
}
