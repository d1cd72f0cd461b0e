/*
 * Shows a list of messages in a RecyclerView, each row with a title, a body, a relative time label
 * and a read or unread icon. Tapping a row opens a dialog with the whole message. If the message
 * is unread, the tap also sends a Retrofit request to mark it read. When the server confirms, the
 * adapter sets that item's read state to 1 and redraws its row, so the shared message list is both
 * the data source and the store for read state. The time label comes from comparing each message's
 * date-time string with the device's current date.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.pojo.ListaMensajePojo;
import com.renrarel.schmidts_pharmas2.retrofit.Cliente;
import com.renrarel.schmidts_pharmas2.retrofit.ParametroApi;
import com.renrarel.schmidts_pharmas2.retrofit.Respuesta;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AMensajes extends RecyclerView.Adapter<AMensajes.ViewHolder> {

    /**
     * Held by reference from the caller; marcarComoLeido writes read state into its elements, so
     * the caller's list sees the change too.
     */
    List<ListaMensajePojo> listaMensajes;
    Context context;
    /**
     * Built once from the context and read on each mark-as-read request for the current user id.
     */
    Preferencias preferencias ;


    public AMensajes(Context context, List<ListaMensajePojo> list) {
        this.context = context;
        this.listaMensajes = list;
        preferencias = new Preferencias(context);
    }

    @Override
    public AMensajes.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_mensajes, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(AMensajes.ViewHolder holder, final int position) {
        holder.mensaje.setText(listaMensajes.get(position).getContenido());
        holder.titulo.setText(listaMensajes.get(position).getTitulo());

        // Computed once per bind and captured by the click listener, so the dialog shows the same
        // label as the row even if the clock passes midnight before the tap.
        final String horaMensaje = modificarHora(position);

        holder.tiempo.setText(horaMensaje);


        // estado 0: mensaje no leido
        if (listaMensajes.get(position).getEstadoLectura() == 0){
            holder.iv_visto.setImageResource(R.drawable.ic_msj_indicador_no_visto);
        }else {
            // Any state other than 0, including the 1 set after a confirmed mark-as-read, shows
            // the read icon.
            holder.iv_visto.setImageResource(R.drawable.ic_msj_indicador_visto);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; a later notifyItemChanged rebinds the
                // row and installs a new listener.
                detalle(horaMensaje,position);
            }
        });

    }

    /**
     * The mark-as-read request only starts here and runs in the background, so the dialog opens at
     * once whatever the server answers.
     */
    private void detalle(String hora, final int position) {

        //marco como leido el mensaje:
        if (listaMensajes.get(position).getEstadoLectura() == 0){
            marcarComoLeido(listaMensajes.get(position),position);
        }



        final Dialog ventana_emergente = new Dialog(context);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_mesaje);
        // A transparent window background means only the inflated layout draws, not the default
        // dialog frame.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewTitulo = ventana_emergente.findViewById(R.id.TituloMensaje);
        TextView textViewMensaje = ventana_emergente.findViewById(R.id.textViewMensaje);
        TextView textViewEntendido = ventana_emergente.findViewById(R.id.textViewEntendido);
        TextView textViewHora = ventana_emergente.findViewById(R.id.textViewHora);

        textViewTitulo.setText(listaMensajes.get(position).getTitulo());
        textViewMensaje.setText(listaMensajes.get(position).getContenido());

        textViewHora.setText(hora);



        textViewEntendido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        int alturaPantallaActual = context.getResources().getDisplayMetrics().heightPixels;
        int anchoPantallaActual = context.getResources().getDisplayMetrics().widthPixels;

        // Example: a 2000-pixel-tall screen gives 1960.0, truncated by intValue to 1960, while the
        // width spans the full screen.
        Double porcentajeAltura = alturaPantallaActual * 0.98;
        ventana_emergente.getWindow().setLayout(anchoPantallaActual,porcentajeAltura.intValue());

        ventana_emergente.show();
    }

    /**
     * Sends the message id and the user id, with datoStr empty. The row changes only after a
     * successful HTTP status and a body whose respuestaExitosa is true; any other outcome,
     * including a network failure, leaves the item unread, so a later tap sends the request again.
     */
    private void marcarComoLeido(ListaMensajePojo elemento, final int pos){

        final ParametroApi<Long> parametroApi = new ParametroApi<>();

        final int idUsuario = preferencias.getIdUsuario();
        parametroApi.setDatoG(elemento.getMensajeId());
        parametroApi.setUserId((long) idUsuario);
        parametroApi.setDatoStr("");


        Cliente.getClient().marcarLeido(parametroApi).enqueue(new Callback<Respuesta<ListaMensajePojo>>() {
            @Override
            public void onResponse(Call<Respuesta<ListaMensajePojo>> call, Response<Respuesta<ListaMensajePojo>> response) {
                if (response.isSuccessful()) {
                    try {
                        Respuesta<ListaMensajePojo> respuesta = response.body();
                        if (respuesta.respuestaExitosa()) {

                            //una vez marcado el item lo actualizo en el listado local
                            listaMensajes.get(pos).setEstadoLectura(1);

                            // Rebinding just this row swaps in the read icon.
                            notifyItemChanged(pos);

                        } else {
                            respuesta.respuestaExitosa();
                        }
                    } catch (Exception e) {

                    }
                }
            }
            @Override
            public void onFailure(Call<Respuesta<ListaMensajePojo>> call, Throwable t) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return listaMensajes.size();
    }

    /**
     * Returns the text before the first 'T'; a string without 'T' throws
     * ArrayIndexOutOfBoundsException when partes[1] is read.
     */
    private String parsearYear(String s)
    {
        String[] partes;
        partes = s.split("T");//dividido

        String parte1 = partes[0];//fecha
        String parte2 = partes[1];//hora

        return parte1;
    }

    /**
     * Returns the text between the first and second 'T', which is the time part of a date-time
     * shaped like the one modificarHora expects.
     */
    private String parsearHora(String s)
    {
        String[] partes;
        partes = s.split("T");

        String parte1 = partes[0];//fecha
        String parte2 = partes[1];//hora

        return parte2;
    }

    /**
     * Expects "yyyy-MM-ddTHH:mm...", and other shapes throw while parsing or indexing. Returns
     * HH:mm for today and "Ayer" or "Hace ... dias" for one to three days back in the same month. A
     * later month or year gives "". Anything else gives the full date.
     */
    private String modificarHora(int pos){

        String fecha = listaMensajes.get(pos).getFechaHora();

        // Splitting on '-' gives year, month and a third piece that still carries the time, such
        // as 'ddTHH:mm:ss'.
        String[] fechaFormateada = listaMensajes.get(pos).getFechaHora().split("-");

        int yearMensaje = Integer.parseInt(fechaFormateada[0]);
        int mesMensaje = Integer.parseInt(fechaFormateada[1]);
        String dia = fechaFormateada[2];

        // Only the date part, compared as text with today's date below, so both must be
        // zero-padded yyyy-MM-dd to match on the same day.
        String fechaMensaje = listaMensajes.get(pos).getFechaHora().split("T")[0];

        String [] diaFormateado = dia.split("T");//spliteo el dia que trae la hora adjunta
        String diaMensaje = diaFormateado[0];
        int dia1 = Integer.parseInt(diaMensaje);//dia en valor entero
        // Hours and minutes stay as text, so leading zeros carry through to the HH:mm label.
        String [] subHora = diaFormateado[1].split(":");
        String horas = subHora[0];
        String minutos = subHora[1];

        //cargo la fecha actual
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String [] fechaHoy = currentDate.split("-");

        int year = Integer.parseInt(fechaHoy[0]);
        int mes = Integer.parseInt(fechaHoy[1]);
        int dia2 = Integer.parseInt(fechaHoy[2]);

        // A later day within the current month passes this check; it reaches the day subtraction
        // with a negative result and falls through to the full date.
        if (yearMensaje > year || (yearMensaje == year && mesMensaje > mes)){
            //si el mes es mayor al actual, no debe aparecer nada
            return "";

        }else {

            if (currentDate.equals(fechaMensaje)){

                return ""+horas+":"+minutos;

            }else {

                // Days of the month are subtracted only within the same month and year. A message
                // from an earlier month, even the 31st seen on the 1st, shows the full date.
                int dia_fecha = (yearMensaje == year && mesMensaje == mes) ? dia2 - dia1 : 0;
                // Example: today is the 14th and the message is from the 12th of the same month,
                // so 14 - 12 = 2 gives 'Hace dos dias'. A gap of 4 or more, or the 0 used for
                // another month, gives the full date.
                if (dia_fecha == 1){
                    return "Ayer";
                }else if (dia_fecha == 2){
                    return "Hace dos dias";
                }else if (dia_fecha == 3){
                    return "Hace tres dias";
                }else {
                    // The day keeps its text form with any leading zero, while month and year are
                    // parsed ints, so day 05 of month 03 prints '05 / 3 / ' followed by the year.
                    return diaMensaje +" / "+ mesMensaje + " / "+yearMensaje;
                }
            }
        }
    }

    /**
     * Looks up the four row views once per inflated row, so each bind only sets text and the
     * image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mensaje;
        TextView tiempo;
        TextView titulo;
        ImageView iv_visto;

        ViewHolder(View itemView) {
            super(itemView);
            mensaje = itemView.findViewById(R.id.cuerpoMensaje);
            tiempo = itemView.findViewById(R.id.tiempoMensaje);
            titulo = itemView.findViewById(R.id.TituloMensaje);
            iv_visto = itemView.findViewById(R.id.iv_visto);
        }


    }

}
