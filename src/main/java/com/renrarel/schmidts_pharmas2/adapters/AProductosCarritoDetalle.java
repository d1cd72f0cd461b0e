/*
 * Shows the lines of one visit's cart, each with its quantity and a delete icon, and keeps the
 * SQLite sale details and stock tables in step with edits made here. Tapping a line opens a dialog
 * where the quantity, price and discount can be changed within the city stock and the user's
 * maximum discount. Saving writes the detail row and the city stock, then refreshes the card and
 * calls the host through InterfaceCarrito. Deleting asks for confirmation, returns the sold
 * quantity to stock, clears the matching entry in another adapter's static list, and removes the
 * line. The edit dialog stores its views in fields that the smaller price or discount dialog later
 * reads and updates.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.interfaces.InterfaceCarrito;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleVentaEntrega;
import com.renrarel.schmidts_pharmas2.sqlite.T_Producto;
import com.renrarel.schmidts_pharmas2.sqlite.T_Stock;
import com.renrarel.schmidts_pharmas2.sqlite.T_StockCiudad;
import com.renrarel.schmidts_pharmas2.utilis.PasoDeParametros;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.util.List;

public class AProductosCarritoDetalle extends RecyclerView.Adapter<AProductosCarritoDetalle.SimpleViewHolder> {
    private Context context;
    /**
     * Static and public, so every adapter instance and any other class reading it share one list,
     * and each new adapter or addAll call replaces it.
     */
    public static List<T_Producto.Producto> productoList;
    Preferencias preferencias;
    InterfaceCarrito interfaceCarrito;
    /**
     * These four views belong to the dialog last opened by vernderProducto, and editarVentana
     * writes its results into them, so that dialog must be open first.
     */
    Button anadir_pedido;
    TextView tv_cantidad;
    EditText et_precio,et_porcenaje;
    /**
     * Visit id used as the key, with the product id, for every detail row read, inserted, updated
     * or deleted here.
     */
    int IdVisita;


    public AProductosCarritoDetalle(Context context, List<T_Producto.Producto> productos, InterfaceCarrito interfaceCarrito,int IdVisita) {
        this.context = context;
        // Assigns the static field, so building a second adapter changes the list the first one
        // shows as well.
        productoList = productos;
         preferencias = new Preferencias(context);
        this.interfaceCarrito=interfaceCarrito;
        this.IdVisita=IdVisita;
    }

    // Replaces the list and refreshes the recycler
    public void addAll(List<T_Producto.Producto> list) {
        productoList = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the card layout, which holds the name, quantity and delete icon that
        // SimpleViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto_carrito_detalle, parent, false);
        return new SimpleViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

         // The tap opens the edit dialog only when PasoDeParametros.TIPO_VISITA is 1, and does
         // nothing otherwise. The position is captured at bind time. It stays correct because
         // every removal here calls notifyDataSetChanged, which binds the rows again.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PasoDeParametros.TIPO_VISITA==1) {
                    vernderProducto(productoList.get(position), position);
                }
            }
        });
        // The name and category go on two lines of one text view, and the quantity shown is the
        // saved sale quantity, not the stock.
        holder.Name.setText(productoList.get(position).getNombreProducto()+"\n"+ productoList.get(position).getNomCategoria());
        holder.tv_cantidad.setText(productoList.get(position).getCantidaVentaStock()+"");
        holder.eliminar.  setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAlert("Eliminar " + productoList.get(position).getNombreProducto(), position);

            }
        });
    }

    /**
     * Nothing changes until the positive button is pressed. The context must be an Activity,
     * because the builder is given a cast to Activity.
     */
    private void ShowAlert(String msg, final int position) {
        System.out.println(productoList.get(position).getIdProducto()+" asdasdasda  iasdasp");

        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Confirmar")
                .setMessage(msg)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    /**
                     * This gets executed when user clicks on Ok button
                     */

                    @Override
                    public void OnClick() {
                        T_DetalleVentaEntrega t_detalleVentaEntrega= new T_DetalleVentaEntrega(context);
                        T_StockCiudad t_stockCiudad = new T_StockCiudad(context);

                        // When TIPO_VISITA is 0, the stock to restore lives in T_Stock and in
                        // AProductosCarrito.productoList. In any other case it lives in
                        // T_StockCiudad and in AProductosCarritoVentas.productoList.
                        if(PasoDeParametros.TIPO_VISITA==0){
                            System.out.println(AProductosCarrito.productoList.size()+" asdasdasda");
                            for (int i=0;i<AProductosCarrito.productoList.size();i++){
                                 System.out.println(i+" asdasdasda  i");
                                // Matching is by product id, so the entry in the other list is
                                // found wherever it sits, and only the first match is handled.
                                if(AProductosCarrito.productoList.get(i).getIdProducto().equals(productoList.get(position).getIdProducto())){
                                    Cursor c= t_detalleVentaEntrega.getDetalle(IdVisita,AProductosCarrito.productoList.get(i).getIdProducto());
                                    T_Stock t_stock = new T_Stock(context);
                                    c.moveToFirst();
                                    t_detalleVentaEntrega.deleteDetalleVentaEntrega(IdVisita,AProductosCarrito.productoList.get(i).getIdProducto());
                                    c.close();
                                    // Puts the removed quantity back into stock. For example, a
                                    // stock of 8 and a cart quantity of 3 give 11. The same sum is
                                    // then set on the in-memory product, so both copies agree.
                                    t_stock.updateID_ProductoStock(productoList.get(position).getIdProducto(),AProductosCarrito.productoList.get(i).getCantidaStock()+productoList.get(position).getCantidaVentaStock());
                                    AProductosCarrito.productoList.get(i).setCantidaStock(AProductosCarrito.productoList.get(i).getCantidaStock()+productoList.get(position).getCantidaVentaStock());
                                    AProductosCarrito.productoList.get(i).setCantidaVentaStock(0);
                                    // The line is removed only after its quantity has been read,
                                    // because later steps read productoList.get(position).
                                    productoList.remove(position);
                                    addAll(productoList);
                                    // Ends the loop after the first match. After the removal,
                                    // position points at another line, so further passes would
                                    // compare against the wrong product.
                                    i=AProductosCarrito.productoList.size();
                                    System.out.println(i+" asdasdasda  i re");
                                }
                            }

                        }else {
                            for (int i=0;i<AProductosCarritoVentas.productoList.size();i++){
                                if(AProductosCarritoVentas.productoList.get(i).getIdProducto().equals(productoList.get(position).getIdProducto())){
                                    // Gives the sold quantity back to the city stock, for example
                                    // 5 in stock plus 2 sold gives 7. Quantity, sale price and
                                    // discount are then reset to zero, so the other list shows the
                                    // product as not in the cart.
                                    AProductosCarritoVentas.productoList.get(i).setActualizarStockCiudad(AProductosCarritoVentas.productoList.get(i).getStockCiudad()+AProductosCarritoVentas.productoList.get(i).getCantidaVentaStock());
                                    AProductosCarritoVentas.productoList.get(i).setCantidaVentaStock(0);
                                    AProductosCarritoVentas.productoList.get(i).setPrecioEnVenta(0.0);
                                    AProductosCarritoVentas.productoList.get(i).setDescuentoRealizado(0.0);
                                    Cursor c= t_stockCiudad.getProducto(productoList.get(position).getIdProducto());
                                    c.moveToFirst();
                                    // The row's first three columns go back unchanged, with the
                                    // stock taken from getStockCiudad after the update above, so
                                    // only the stock value changes in the table.
                                    t_stockCiudad.update_StockCiudad(c.getInt(0),c.getInt(1), c.getInt(2), AProductosCarritoVentas.productoList.get(i).getStockCiudad());
                                    t_detalleVentaEntrega.deleteDetalleVentaEntrega(IdVisita,AProductosCarritoVentas.productoList.get(i).getIdProducto());
                                    productoList.remove(position);
                                    c.close();
                                    addAll(productoList);
                                    // Stops the search here, for the same reason as in the other
                                    // branch: position now refers to a different line.
                                    i=AProductosCarritoVentas.productoList.size();
                                }
                            }
                        }




                    }
                })
                .build();
    }

    private String twoDigits(int n) {
        // Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 gives "12".
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }
    @Override
    public int getItemCount() {
        return productoList.size();
    }

    /**
     * Caches the three views of a cart card so binding does not look them up again.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView  Name,   tv_cantidad;
        ImageView eliminar;

        SimpleViewHolder(View itemView) {
            super(itemView);
            tv_cantidad = itemView.findViewById(R.id.tv_dialogo_producto_cantidad);
            Name = itemView.findViewById(R.id.tv_dialogo_producto_nombre);
            eliminar = itemView.findViewById(R.id.bt_dialogo_producto_basurero);
        }
    }

    /**
     * Builds the edit dialog for one cart line. The quantity text view holds the pending count,
     * and et_precio holds the unit price. The plus, minus, price and discount controls all change
     * these two, and the accept button reads them to save.
     */
    private void vernderProducto(final T_Producto.Producto mdProducto, final int position) {

        final Dialog ventana_emergente;
        ventana_emergente = new Dialog(context);

        ventana_emergente.setTitle("Producto");
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_producto_anadir_carrito);
        et_porcenaje = ventana_emergente.findViewById(R.id.et_dialogo_producto_porcentaje);
        et_precio = ventana_emergente.findViewById(R.id.et_dialogo_producto_precio);
        Button bt_positivo = ventana_emergente.findViewById(R.id.bt_dialogo_producto_positivo);
        Button bt_negativo = ventana_emergente.findViewById(R.id.bt_dialogo_producto_negativo);

        et_precio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editarVentana("Precio",mdProducto.getPrecio());
            }
        });

        et_porcenaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editarVentana("% Descuento",mdProducto.getPrecio());
            }
        });
        tv_cantidad = ventana_emergente.findViewById(R.id.tv_dialogo_producto_cantidad);
        ImageView imgProductoDetalle = ventana_emergente.findViewById(R.id.iv_dialogo_producto_detalle_imagen);
        anadir_pedido = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
        Button cerrar = ventana_emergente.findViewById(R.id.bt_ventana_cerrar);

        TextView tv_nombre = ventana_emergente.findViewById(R.id.tv_dialogo_producto_nombre_producto);
        TextView tv_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_producto_descripcion);
        double precioConDescuento=mdProducto.getPrecio();
        anadir_pedido.setText("AÑADIR " + mdProducto.getPrecio() + " Bs.");
        tv_nombre.setText(mdProducto.getNombreProducto());

        // A line that already has a saved quantity opens with its stored discount, price and
        // quantity, and its total is price times quantity. Otherwise it opens at zero discount and
        // the list price.
        if(productoList.get(position).getCantidaVentaStock()>0){
            et_porcenaje.setText(productoList.get(position).getDescuento()+"");
            et_precio.setText(productoList.get(position).getPrecioEnVenta()+"");
            tv_cantidad.setText(productoList.get(position).getCantidaVentaStock()+"");
            anadir_pedido.setText("AÑADIR " + productoList.get(position).getPrecioEnVenta()*productoList.get(position).getCantidaVentaStock() + " Bs.");
        }else {
            et_porcenaje.setText("0");
            et_precio.setText(mdProducto.getPrecio()+"");
        }


        // Price at the maximum discount allowed for the user
        if (preferencias.getDescuento() == 0) {
            precioConDescuento=mdProducto.getPrecio();
        }else{
            // Builds the multiplier as text. A 15% maximum gives "0.85", so a list price of 100
            // shows 85.0.
            String descuento="0."+(100-preferencias.getDescuento());
            precioConDescuento= mdProducto.getPrecio()*Double.parseDouble(descuento);
        }


        // The summary shows list price, price at the maximum discount, the maximum percentage and
        // the product's city stock.
        tv_descripcion.setText(Html.fromHtml("<b>Precio: </b>" + mdProducto.getPrecio() + " <br><b>Precio Con Descuento Máximo: </b>" + precioConDescuento + " <br> <b>Descuento Máximo: </b>" + preferencias.getDescuento() + "% <br><b>Stock Ciudad: </b>" + mdProducto.getStockCiudad() + ""));

        // Loads the product image from the files base URL plus its image id, cropped to 400 by
        // 400. The source is cached on disk, and the launcher icon is shown until it arrives.
        Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS + mdProducto.getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(400, 400)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.ic_launcher)
                .into(imgProductoDetalle);


        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The dialog takes 99% of the screen width and 90% of its height.
        ventana_emergente.getWindow().setLayout((int) (width * 0.99), (int) (height * 0.90));

        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The count is read back from the text view on each press, so that view is the
                // only place the pending quantity is kept. For example, a city stock of 4 and a
                // saved quantity of 2 allow up to 6.
                int contador = Integer.parseInt(tv_cantidad.getText().toString());
                contador = contador + 1;
                // The quantity can only grow up to the product's city stock plus this line's saved
                // quantity, which that stock no longer holds. Past that a message is shown and the
                // count stays as it was.
                if( contador<=mdProducto.getStockCiudad()+mdProducto.getCantidaVentaStock()){
                    // The unit price comes from et_precio, which editarVentana keeps current, so
                    // the total follows any edited price.
                    double precioProducto = Double.parseDouble(et_precio.getText().toString());

                    tv_cantidad.setText(contador + "");
                    anadir_pedido.setText("AÑADIR " + (precioProducto) * contador + " Bs.");
                }else{
                    Toast.makeText(context, "La cantidad que desea incrementar excede el stock", Toast.LENGTH_SHORT).show();
                }

            }
        });

        bt_negativo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                int contador = Integer.parseInt(tv_cantidad.getText().toString());
                double precioProducto = Double.parseDouble(et_precio.getText().toString());
                // The count never drops below zero. At zero the press only rewrites the total and
                // does not call the host.
                if(contador>0){
                    contador = contador - 1;
                    tv_cantidad.setText(contador + "");
                    interfaceCarrito.actualizarCarrito();
                }

                // The total is rewritten even when the count did not change, using the current
                // price from et_precio.
                anadir_pedido.setText("AÑADIR " +( precioProducto * contador) + " Bs.");
            }
        });

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();

            }
        });

        anadir_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving uses the pending count and the price and discount texts. An existing line
                // updates its detail row by the id in column 0 of that row, and a new line inserts
                // one, with total equal to price times count.
                int contador = Integer.parseInt(tv_cantidad.getText().toString());
                T_DetalleVentaEntrega t_detalleVentaEntrega= new T_DetalleVentaEntrega(context);
                T_StockCiudad t_stockCiudad = new T_StockCiudad(context);
                if(productoList.get(position).getCantidaVentaStock()>0){
                    Cursor c= t_detalleVentaEntrega.getDetalle(IdVisita,productoList.get(position).getIdProducto());
                    c.moveToFirst();
                    t_detalleVentaEntrega.updateDetalleVentaEntrega(c.getInt(0),IdVisita,productoList.get(position).getIdProducto(),contador,Double.parseDouble(et_precio.getText().toString()),Double.parseDouble(et_porcenaje.getText().toString()),(Double.parseDouble(et_precio.getText().toString())*contador) );
                    c.close();
                    productoList.get(position).setActualizarStockCiudad(productoList.get(position).getStockCiudad()+productoList.get(position).getCantidaVentaStock());
                }else{
                    t_detalleVentaEntrega.addDetalleVentaEntrega(IdVisita,productoList.get(position).getIdProducto(),contador,Double.parseDouble(et_precio.getText().toString()),Double.parseDouble(et_porcenaje.getText().toString()),(Double.parseDouble(et_precio.getText().toString())*contador) );
                }

                // The in-memory product takes the new quantity, discount and price. Its city stock
                // is set to getStockCiudad minus the count, and that value is then written to
                // T_StockCiudad.
                productoList.get(position).setCantidaVentaStock(contador);
                productoList.get(position).setActualizarStockCiudad(productoList.get(position).getStockCiudad()-contador);
                productoList.get(position).setDescuentoRealizado(Double.parseDouble(et_porcenaje.getText().toString()));
                // The discount field is parsed as an int here. editarVentana only ever writes
                // whole percentages into it.
                productoList.get(position).setDescuento(Integer.parseInt(et_porcenaje.getText().toString()));
                productoList.get(position).setPrecioEnVenta(Double.parseDouble(et_precio.getText().toString()));
                Cursor c= t_stockCiudad.getProducto(productoList.get(position).getIdProducto());
                c.moveToFirst();
                t_stockCiudad.update_StockCiudad(c.getInt(0),c.getInt(1),c.getInt(2),productoList.get(position).getStockCiudad());
                c.close();
                // Refreshes just this card and tells the host the cart changed, then closes the
                // dialog.
                notifyItemChanged(position);
                interfaceCarrito.actualizarCarrito();
                ventana_emergente.cancel();

            }
        });
        ventana_emergente.show();

    }

    /**
     * Opens a small input dialog for either the unit price or the discount percentage, chosen by
     * the title text. precio is the product's list price. Accepted values are written back into
     * the edit dialog's price, discount and total views.
     */
    private void editarVentana(final String title, final Double precio) {

        final Dialog ventana_emergente;
        ventana_emergente = new Dialog(context);

        // The transparent window background lets only the layout's own drawing show around its
        // content.
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.ventana_emergente);

        final EditText et_ventana_ingresar = ventana_emergente.findViewById(R.id.et_ventana_ingresar);
        Button bt_ventana_aceptar = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);

        TextView tv_titulo = ventana_emergente.findViewById(R.id.tv_ventana_titulo);
        tv_titulo.setText(title);

        // Each mode starts from the value currently in the edit dialog: the price in one case, the
        // percentage in the other.
        if (title.equals("Precio")) {
            et_ventana_ingresar.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
          et_ventana_ingresar.setText(et_precio.getText().toString());
        } else {
            et_ventana_ingresar.setText(et_porcenaje.getText().toString());
            et_ventana_ingresar.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Full screen width and half the screen height.
        ventana_emergente.getWindow().setLayout(width, (int) (height * 0.5));


        bt_ventana_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused before any parsing, so both branches below always see
                // some text.
                if (et_ventana_ingresar.getText().toString().equals("")) {
                    et_ventana_ingresar.setError("No dejar vacio el campo...");
                    et_ventana_ingresar.requestFocus();
                } else {
                    if (title.equals("Precio")) {
                        // Converts an entered price into a whole discount percentage of the list
                        // price. Example: list 50, entered 45 gives 45*100/50 = 90, so the
                        // discount is 10. The cast truncates, so 46.5 gives 93 and a discount of
                        // 7. A price above the list price gives a negative discount and is
                        // rejected below, as is text that is not a number, such as a lone minus
                        // sign.
                        double descuentoDouble;
                        try {
                            descuentoDouble = (Double.parseDouble(et_ventana_ingresar.getText().toString()) * 100) / precio;
                        } catch (NumberFormatException e) {
                            // 101 becomes a discount of -1 after the subtraction below, so it
                            // fails the range check.
                            descuentoDouble = 101;
                        }
                        int descuento=(int)descuentoDouble;
                        descuento=100-descuento;

                        // Accepted only from zero up to the user's maximum discount. With a
                        // maximum of 15 and a list price of 50, entering 40 gives 80, which is a
                        // discount of 20, and is refused.
                        if (descuento >= 0 && descuento <= preferencias.getDescuento()) {
                            et_porcenaje.setText(descuento + "");
                            // Storing the parsed value rewrites the price in Java's double format,
                            // so "45" shows as "45.0".
                            et_precio.setText(Double.parseDouble(et_ventana_ingresar.getText().toString()) + "");
                            int contador = Integer.parseInt(tv_cantidad.getText().toString());
                            anadir_pedido.setText("AÑADIR " + (Double.parseDouble(et_ventana_ingresar.getText().toString()) * contador) + " Bs.");
                            ventana_emergente.dismiss();
                        } else {
                            et_ventana_ingresar.setError("Precio no valido");
                            et_ventana_ingresar.requestFocus();
                        }
                    } else {
                        // Only whole percentages reach this point, because the input type has no
                        // decimal flag.
                        int descuento = Integer.parseInt(et_ventana_ingresar.getText().toString());

                        if (descuento >= 0 && descuento <= preferencias.getDescuento()) {
                            // Turns the percentage into a unit price. A list price of 50 at 10%
                            // takes off 5, leaving 45.0, and the total becomes 45.0 times the
                            // current count.
                            double montoDescuento = (precio * Integer.parseInt(et_ventana_ingresar.getText().toString())) / 100;
                            int contador = Integer.parseInt(tv_cantidad.getText().toString());
                            et_porcenaje.setText(descuento + "");
                            et_precio.setText(precio - montoDescuento + "");
                            anadir_pedido.setText("AÑADIR " + ((precio - montoDescuento) * contador) + " Bs.");
                            ventana_emergente.dismiss();
                        } else {
                            et_ventana_ingresar.setError("Descuento no valido");
                            et_ventana_ingresar.requestFocus();
                        }


                    }

                }

            }
        });
        ventana_emergente.show();

    }

}
