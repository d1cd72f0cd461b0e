/*
 * Lists the products of a sales visit in a swipeable RecyclerView, with each row able to share,
 * show details, show its full image or open a sale dialog. The sale dialog sets quantity, unit
 * price and discount, then saves or updates a detail row for IdVisita and the product, moves the
 * city stock in memory and in the stock table, redraws the row and calls InterfaceCarrito. Rows
 * come from the static productoList, which the filter replaces with matches from copiaProductos.
 * The sale dialog keeps its views in fields that editarVentana reads and writes, so that editor
 * only works after vernderProducto has built the dialog.
 */
package com.renrarel.schmidts_pharmas2.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.dialog_alert.Animacion;
import com.renrarel.schmidts_pharmas2.dialog_alert.Icon;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialog;
import com.renrarel.schmidts_pharmas2.dialog_alert.RonaldAlertDialogListener;
import com.renrarel.schmidts_pharmas2.interfaces.InterfaceCarrito;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_DetalleVentaEntrega;
import com.renrarel.schmidts_pharmas2.sqlite.T_Producto;
import com.renrarel.schmidts_pharmas2.sqlite.T_StockCiudad;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AProductosCarritoVentas extends RecyclerSwipeAdapter<AProductosCarritoVentas.SimpleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * Static, so every instance of this adapter reads and replaces the same list. The constructor
     * and publishResults both assign it, and getItemCount and every row click go through it.
     */
    public static  List<T_Producto.Producto> productoList;
    /**
     * Holds the list passed to the constructor and is never reassigned. Filtering always starts
     * from it, and an empty query shows it again.
     */
    private List<T_Producto.Producto> copiaProductos;
    SweetAlertDialog pDialog;
    /**
     * Visit whose sale detail rows are looked up, updated or inserted when a quantity is saved.
     */
    int IdVisita;

    /**
     * These fields hold views of the most recently opened sale dialog. vernderProducto assigns
     * them, and editarVentana and the dialog's own listeners reuse them, so opening another sale
     * dialog repoints them.
     */
    TextView tv_cantidad;
    InterfaceCarrito interfaceCarrito;
    Button anadir_pedido;
    Preferencias preferencias;
    EditText et_porcenaje, et_precio;


    /**
     * Both list fields start as the same reference. Item setters used while selling therefore show
     * in the full list too, and later filtering sees the updated items.
     */
    public AProductosCarritoVentas(Context context, List<T_Producto.Producto> productoList, InterfaceCarrito interfaceCarrito, int IdVisita) {
        this.mContext = context;
        this.productoList = productoList;
        this.copiaProductos = productoList;
        this.interfaceCarrito = interfaceCarrito;
        preferencias = new Preferencias(context);
        this.IdVisita = IdVisita;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto_venta, parent, false);
        return new SimpleViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        // Every listener below captures the bind-time position and reads productoList when
        // clicked, so it acts on whatever item holds that index at that moment.
        viewHolder.Name.setText(productoList.get(position).getNombreProducto());

        // The pattern keeps at least one integer digit and exactly two decimals: 5.5 shows as 5.50
        // and 1234.567 as 1234.57.
        DecimalFormat df = new DecimalFormat("####0.00");

        // The labels are black and the price blue in a single TextView; Html.fromHtml turns the
        // font tags into spans.
        String precio = "<font color=\"#000000\">" + "MM: " + productoList.get(position).getDescripcionMM() + "<br>" + "Precio: " + "</font> "
                +"<font color=\"#21618c\">" + (df.format(productoList.get(position).getPrecio())) + " Bs." + "</font>";
        viewHolder.descripcion_mm.setText(Html.fromHtml(precio));
        viewHolder.descripcion_or.setText("OR: " + productoList.get(position).getDescripcionOR());
        viewHolder.EmailId.setText(productoList.get(position).getNombreLinea());
        viewHolder.StockCiudad.setText("Stock: " + productoList.get(position).getStockCiudad());

        // Even positions are white and odd ones light gray, so neighbouring rows differ.
        if(position%2==0){
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // PullOut slides the bottom_wraper panel in beside the surface as it moves, instead of
        // uncovering it underneath.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // The image URL is the server file base plus the product's image id. override fixes the
        // decoded size at 500 by 500, and the launcher icon shows while loading.
        Glide.with(mContext)
                .load(BaseUrl.URL_ARCHIVOS + productoList.get(position).getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(viewHolder.iv_foto_doc);

        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wraper));
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        // Color.parseColor throws IllegalArgumentException for a string it can't read, so the
        // stored secondary color must be a valid color string such as #RRGGBB.
        viewHolder.r_Edit.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        viewHolder.r_Share.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        viewHolder.r_Vender.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));

        // Tapping the row surface opens the action panel, the same as swiping it.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.open();

            }
        });

        viewHolder.btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Actions come in pairs. Share and iv_Compartir both share, iv_verDetalle and Edit both
        // open the details, and iv_Vender and Delete both open the sale dialog.
        viewHolder.Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartirProducto(productoList.get(position),viewHolder.iv_foto_doc);
            }
        });

        viewHolder.iv_Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compartirProducto(productoList.get(position),viewHolder.iv_foto_doc);
            }
        });

        viewHolder.iv_verDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verProducto(productoList.get(position));
            }
        });

        viewHolder.iv_Vender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vernderProducto(productoList.get(position),position);
            }
        });

        viewHolder.Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verProducto(productoList.get(position));
            }
        });

        viewHolder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vernderProducto(productoList.get(position),position);
            }
        });

        viewHolder.iv_foto_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarImagenCompleta(position);
            }
        });

        // Registers the row with the swipe library's item manager, so a recycled view takes the
        // open or closed state of its new position.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    /**
     * Opens the sale dialog for the item at position; detalleProducto is that same item, read for
     * list price, stock and image. The quantity buttons and editarVentana only change the dialog's
     * views. Nothing is stored until the add button is pressed.
     */
    @SuppressLint("SetTextI18n")
    private void vernderProducto(final T_Producto.Producto detalleProducto,final int position) {

        final Dialog ventana_emergente = new Dialog(mContext);
        ventana_emergente.setTitle("Producto");
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialogo_producto_anadir_carrito);
        // These fields are set before the listeners that open editarVentana, which reads and
        // writes them.
        et_porcenaje = ventana_emergente.findViewById(R.id.et_dialogo_producto_porcentaje);
        et_precio = ventana_emergente.findViewById(R.id.et_dialogo_producto_precio);
        Button bt_positivo = ventana_emergente.findViewById(R.id.bt_dialogo_producto_positivo);
        Button bt_negativo = ventana_emergente.findViewById(R.id.bt_dialogo_producto_negativo);

        // The list price is passed, not the price shown, so every edited price or discount is
        // measured against the list price.
        et_precio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarVentana("Precio", detalleProducto.getPrecio());
            }
        });

        et_porcenaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarVentana("% Descuento", detalleProducto.getPrecio());
            }
        });

        tv_cantidad = ventana_emergente.findViewById(R.id.tv_dialogo_producto_cantidad);
        final ImageView iv_detalleImagen = ventana_emergente.findViewById(R.id.iv_dialogo_producto_detalle_imagen);
        anadir_pedido = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
        Button bt_negativo_dialog = ventana_emergente.findViewById(R.id.bt_ventana_cerrar);
        TextView tv_nombreProducto = ventana_emergente.findViewById(R.id.tv_dialogo_producto_nombre_producto);
        TextView tv_descripcion = ventana_emergente.findViewById(R.id.tv_dialogo_producto_descripcion);

        // With no saved quantity, this label keeps one unit's list price; the branch below
        // overwrites it only when a quantity was saved before.
        anadir_pedido.setText("AÑADIR " + detalleProducto.getPrecio() + " Bs.");
        tv_nombreProducto.setText(detalleProducto.getNombreProducto());

        double precio = detalleProducto.getPrecio();

        // A quantity saved earlier is shown again with its discount, sale price and total.
        // Otherwise the discount starts at 0 and the price at the list price.
        if (productoList.get(position).getCantidaVentaStock() > 0) {
            et_porcenaje.setText(productoList.get(position).getDescuento() + "");
            et_precio.setText(productoList.get(position).getPrecioEnVenta() + "");
            tv_cantidad.setText(productoList.get(position).getCantidaVentaStock() + "");
            anadir_pedido.setText("AÑADIR " + (productoList.get(position).getPrecioEnVenta() * productoList.get(position).getCantidaVentaStock()) + " Bs.");

        } else {
            et_porcenaje.setText("0");
            et_precio.setText(detalleProducto.getPrecio() + "");
        }

        // For example, a maximum discount of 10 builds "0.90", parsed as 0.9, so a list price of
        // 50 shows 45.0 as the lowest price. A maximum of 0 skips this and shows the list price.
        if(preferencias.getDescuento() != 0){
            precio = detalleProducto.getPrecio() * Double.parseDouble("0." + (100 - preferencias.getDescuento()));
        }

        tv_descripcion.setText(Html.fromHtml("<b>Precio: </b>" + detalleProducto.getPrecio() + " <br>" +
                "<b>Precio Con Descuento Máximo: </b>" + precio + " <br> " +
                "<b>Descuento Máximo: </b>" + preferencias.getDescuento() + "% <br>" +
                "<b>Stock Ciudad: </b>" + detalleProducto.getStockCiudad()));

        Glide.with(mContext)
                .load(BaseUrl.URL_ARCHIVOS + detalleProducto.getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(400, 400)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.ic_launcher)
                .into(iv_detalleImagen);

        // The dialog takes 99% of the screen width and 90% of its height.
        int ancho = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.99);
        int alto = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.90);
        ventana_emergente.getWindow().setLayout(ancho, alto);

        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                // Quantity can only grow up to the city stock plus the quantity already saved in
                // the cart, which that stock no longer holds. The total uses the current unit price
                // in et_precio.
                int cantidad = Integer.parseInt(tv_cantidad.getText().toString()) + 1;

                if (cantidad <= detalleProducto.getStockCiudad() + detalleProducto.getCantidaVentaStock()) {

                    double precio = Double.parseDouble(et_precio.getText().toString());
                    tv_cantidad.setText(cantidad + "");
                    anadir_pedido.setText("AÑADIR " + (cantidad * precio) + " Bs.");
                } else {
                    Toast.makeText(mContext, "La cantidad que desea incrementar excede el stock", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The quantity goes down to 0 but never below. The total is relabelled with the current
        // price on every press, even at 0, and the cart listener runs only when the count changed.
        bt_negativo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                int cantidad = Integer.parseInt(tv_cantidad.getText().toString());
                double precio = Double.parseDouble(et_precio.getText().toString());
                if (cantidad > 0) {
                    cantidad--;
                    tv_cantidad.setText(cantidad + "");
                    interfaceCarrito.actualizarCarrito();
                }
                anadir_pedido.setText("AÑADIR " + (cantidad * precio) + " Bs.");
            }
        });

        bt_negativo_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        // Saves the dialog's quantity, price and discount for this visit. It writes the database
        // first, then the item, then the stock table, and refreshes the row and the cart at the
        // end.
        anadir_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whatever quantity is shown is saved, 0 included.
                int cantidad = Integer.parseInt(tv_cantidad.getText().toString());

                T_DetalleVentaEntrega S_detalle = new T_DetalleVentaEntrega(mContext);
                T_StockCiudad s_stockCiudad = new T_StockCiudad(mContext);

                // A detail row already written for this visit and product, even one saved with
                // quantity zero, is updated instead of inserting a second row.
                final Cursor detalleVisita = S_detalle.getDetalle(IdVisita, productoList.get(position).getIdProducto());
                if (detalleVisita.moveToFirst()) {

                    // The row id comes from the detail's first column, and the line total is the
                    // unit price in et_precio times the quantity.
                    S_detalle.updateDetalleVentaEntrega(detalleVisita.getInt(0),IdVisita,productoList.get(position).getIdProducto(),cantidad,
                            Double.parseDouble(et_precio.getText().toString()),Double.parseDouble(et_porcenaje.getText().toString()),
                            Double.parseDouble(et_precio.getText().toString()) * cantidad);

                    // Adds the quantity saved earlier back to the city stock before the new
                    // quantity is taken off below. Stock 8 with 2 already saved and a new quantity
                    // of 5 goes 8 + 2 = 10, then 10 - 5 = 5.
                    productoList.get(position).setActualizarStockCiudad(productoList.get(position).getStockCiudad()+productoList.get(position).getCantidaVentaStock());

                }else{
                    S_detalle.addDetalleVentaEntrega(IdVisita,productoList.get(position).getIdProducto(),cantidad,
                            Double.parseDouble(et_precio.getText().toString()),Double.parseDouble(et_porcenaje.getText().toString()),
                            Double.parseDouble(et_precio.getText().toString()) * cantidad);
                }
                // The cursor is closed after either branch.
                detalleVisita.close();

                // The saved quantity kept on the item is what reopening the dialog and the
                // add-back above rely on.
                productoList.get(position).setCantidaVentaStock(cantidad);

                // Takes the new quantity off the city stock. After an add-back, only the
                // difference from the earlier sale changes the net stock.
                productoList.get(position).setActualizarStockCiudad(productoList.get(position).getStockCiudad()-cantidad);

                productoList.get(position).setDescuentoRealizado(Double.parseDouble(et_porcenaje.getText().toString()));
                // Both discount setters read the same text, so it must be a whole number for
                // Integer.parseInt.
                productoList.get(position).setDescuento(Integer.parseInt(et_porcenaje.getText().toString()));
                productoList.get(position).setPrecioEnVenta(Double.parseDouble(et_precio.getText().toString()));

                // Assumes a stock row exists for the product. Its first three columns are written
                // back as read, with the in-memory city stock as the new value.
                Cursor cursorProducto = s_stockCiudad.getProducto(productoList.get(position).getIdProducto());
                cursorProducto.moveToFirst();

                s_stockCiudad.update_StockCiudad(
                        cursorProducto.getInt(0),
                        cursorProducto.getInt(1),
                        cursorProducto.getInt(2),
                        productoList.get(position).getStockCiudad());
                cursorProducto.close();

                // Redraws only this row, so its Stock text shows the new value.
                notifyItemChanged(position);

                interfaceCarrito.actualizarCarrito();
                ventana_emergente.cancel();
            }
        });

        ventana_emergente.show();
    }

    private void operacion(String precio_O, String descuento,T_Producto.Producto detalleProducto,boolean ejecutandoOperaciones) {
        if (precio_O.equals("")) {
            et_precio.setText("" + detalleProducto.getPrecio());
        }else {
            if (descuento.equals("")) {
                et_porcenaje.setText("0");
            }
        }
    }

    /**
     * Opens a small editor for the unit price when the title is "Precio", and for the discount
     * percent for any other title. precio is the list price. On accept, the input is checked
     * against the maximum discount in Preferencias and the result goes into et_precio,
     * et_porcenaje and the add button's total, so the sale dialog must already exist.
     */
    private void editarVentana(final String tituloVentana, final Double precio) {

        final Dialog ventana_emergente = new Dialog(mContext);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.ventana_emergente);

        final EditText et_ingresar = ventana_emergente.findViewById(R.id.et_ventana_ingresar);
        Button bt_ventana_aceptar = ventana_emergente.findViewById(R.id.bt_ventana_aceptar);
        TextView tv_ventana_titulo = ventana_emergente.findViewById(R.id.tv_ventana_titulo);

        tv_ventana_titulo.setText(tituloVentana);

        if (tituloVentana.equals("Precio")) {
            // The price field accepts a leading minus sign; the discount field takes plain digits.
            et_ingresar.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_ingresar.setText(et_precio.getText().toString());
        } else {
            et_ingresar.setText(et_porcenaje.getText().toString());
            et_ingresar.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The editor is full screen width and half the screen height.
        int ancho = mContext.getResources().getDisplayMetrics().widthPixels;
        int alto = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.50);


        ventana_emergente.getWindow().setLayout(ancho, alto);

        bt_ventana_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is refused and the editor stays open.
                if (et_ingresar.getText().toString().equals("")) {
                    et_ingresar.setError("No dejar vacio el campo...");
                    et_ingresar.requestFocus();
                } else {
                    if (tituloVentana.equals("Precio")) {
                        // Discount implied by the typed price, truncated to an int. Example: list
                        // price 50, typed 45 gives 45 * 100 / 50 = 90, so 100 - 90 = 10. Typing
                        // 44.9 gives 89.8, truncated to 89, so the discount is 11. Text that is
                        // not a number, such as a lone minus sign, counts as a negative discount.
                        int descuento;
                        try {
                            descuento = 100 - (int) ((Double.parseDouble(et_ingresar.getText().toString()) * 100) / precio);
                        } catch (NumberFormatException e) {
                            descuento = -1;
                        }
                        // A price above the list price is refused. 55 on a list price of 50 gives
                        // 110, so the discount is 100 - 110 = -10. A discount beyond the allowed
                        // maximum is refused too.
                        if (descuento < 0 || descuento > preferencias.getDescuento()) {
                            et_ingresar.setError("Precio no valido");
                            et_ingresar.requestFocus();
                        } else {
                            // et_precio gets the parsed number back, so typing 45 writes 45.0.
                            et_porcenaje.setText(descuento + "");
                            et_precio.setText(Double.parseDouble(et_ingresar.getText().toString()) + "");
                            // The total uses the quantity currently shown in the sale dialog.
                            int cantidad = Integer.parseInt(tv_cantidad.getText().toString());
                            anadir_pedido.setText("AÑADIR " + (Double.parseDouble(et_ingresar.getText().toString()) * cantidad) + " Bs.");
                            ventana_emergente.dismiss();
                        }
                    } else {
                        // The percent must lie from 0 up to the maximum discount, both ends
                        // allowed.
                        if (Integer.parseInt(et_ingresar.getText().toString()) < 0 || Integer.parseInt(et_ingresar.getText().toString()) > preferencias.getDescuento()) {
                            et_ingresar.setError("Descuento no valido");
                            et_ingresar.requestFocus();
                        } else {

                            // A list price of 50 and 10 percent give res 5.0 and a unit price of
                            // 45.0; with quantity 3 the total is 135.0. Because precio is always
                            // the list price, a second edit never compounds on the first.
                            double res = precio * Integer.parseInt(et_ingresar.getText().toString()) / 100.0;
                            int cantidad = Integer.parseInt(tv_cantidad.getText().toString());

                            et_porcenaje.setText(Integer.parseInt(et_ingresar.getText().toString()) + "");
                            et_precio.setText((precio - res) + "");
                            anadir_pedido.setText("AÑADIR " + ((precio - res) * cantidad) + " Bs.");
                            ventana_emergente.dismiss();
                        }
                    }
                }
            }
        });

        ventana_emergente.show();
    }


    /**
     * Shows the row's image in a full-screen dialog with a transparent background. No override is
     * set, so Glide sizes the image to the ImageView.
     */
    private void mostrarImagenCompleta(final int position) {
        final Dialog ventana_emergente = new Dialog(mContext);

        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_imagen_completa);
        final ImageView iv_imagen = ventana_emergente.findViewById(R.id.alert_iv_imagen);
        ImageView iv_salir = ventana_emergente.findViewById(R.id.alert_iv_imagen_salir);

        Glide.with(mContext)
                .load(BaseUrl.URL_ARCHIVOS + productoList.get(position).getImagenId())
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(iv_imagen);

        iv_salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ventana_emergente.dismiss();
            }
        });

        int ancho = mContext.getResources().getDisplayMetrics().widthPixels;
        int alto = mContext.getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    /**
     * Shares the product as a PNG of whatever iv_compartir shows at the time, which is the
     * placeholder if the image hasn't loaded yet. The share also carries a text block with the
     * name, category and both descriptions.
     */
    @SuppressLint("SetWorldReadable")
    private void compartirProducto(T_Producto.Producto producto, ImageView iv_compartir) {

        Bitmap b = getBitmapFromView(iv_compartir);
        //Guardamos la imagen con un nombre, con .png al final
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // The file name is the same every time, so each share overwrites the previous image.
            File file = new File(mContext.getExternalCacheDir(), "compartir.png");

            FileOutputStream fOut = new FileOutputStream(file);
            //Aqui comprimimos el bitmap como PNG , el 100 representa la calidad de compresion
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            // The file is made readable by all, so the receiving app can open it through the file
            // Uri.
            file.setReadable(true, false);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets the chooser start even when mContext is not an Activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.setType("image/png");
            String texto = producto.getNombreProducto() + "\n Categoria: " + producto.getNomCategoria()
                    + "\nDes MM: " + producto.getDescripcionMM() + "\nDes OR: " + producto.getDescripcionOR();
            shareIntent.putExtra(Intent.EXTRA_TEXT, texto);
            mContext.startActivity(Intent.createChooser(shareIntent, "Compartir imagen via:"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must be laid out,
     * because Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
     */
    private Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // Has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // Does not have background drawable, then draw black background on the canvas
            canvas.drawColor(Color.BLACK);
        // Draw the view on the canvas
        view.draw(canvas);
        // Return the bitmap
        return returnedBitmap;
    }

    /**
     * Builds the detail dialog from the item's own text plus two lists read from SQLite. Each list
     * is ordered by its orden column.
     */
    private void verProducto(T_Producto.Producto detalleProducto) {
        preferencias = new Preferencias(mContext);

        Conexion c = new Conexion(mContext);
        // The database is opened once for both queries and closed after them.
        SQLiteDatabase db = c.getWritableDatabase();

        final Dialog ventana_emergente = new Dialog(mContext);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_producto);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        ImageView iv_imagen = ventana_emergente.findViewById(R.id.dialog_pod_imagen);
        Button bt_cerrar_cita = ventana_emergente.findViewById(R.id.dialog_crear_cita_cerrar);
        TextView tv_nombre = ventana_emergente.findViewById(R.id.dialog_pod_nombre);
        TextView tv_des_or = ventana_emergente.findViewById(R.id.dialog_pod_des_or);
        TextView tv_des_mm = ventana_emergente.findViewById(R.id.dialog_pod_des_mm);
        TextView tv_slogan = ventana_emergente.findViewById(R.id.dialog_pod_slogan);
        TextView tv_accion = ventana_emergente.findViewById(R.id.dialog_pod_accion);

        tv_nombre.setText(detalleProducto.getNombreProducto());
        tv_des_or.setText(Html.fromHtml("<b>Des OR: </b>" + detalleProducto.getDescripcionOR()));
        tv_des_mm.setText(Html.fromHtml("<b>Des MM: </b>" + detalleProducto.getDescripcionMM()));
        tv_slogan.setText(Html.fromHtml("<b>Slogan: </b>" + detalleProducto.getSlogan()));
        tv_accion.setText(Html.fromHtml("<b>Acción: </b>" + detalleProducto.getAccion()));

        TextView tv_pri_nombre = ventana_emergente.findViewById(R.id.dialog_prin_nombre);
        TextView tv_pri_valor = ventana_emergente.findViewById(R.id.dialog_prin_valor);
        TextView tv_pri_orden = ventana_emergente.findViewById(R.id.dialog_prin_orden);

        String prinActivo = "";

        // Rows are joined into one HTML string, with a bold name line followed by its value line,
        // and shown together in tv_pri_nombre. With no rows, the view shows "Sin datos.".
        Cursor prin_activo = db.rawQuery("SELECT  nombrePrincipioActivo , valorPrincipioActivo , ordenPrincipioActivo " +
                "FROM T_PrincipioActivo WHERE idProducto = "+detalleProducto.getIdProducto()+" ORDER BY ordenPrincipioActivo" , null);
        if (prin_activo.moveToFirst()) {

            do {
                prinActivo = prinActivo +
                        "<b>" + prin_activo.getString(prin_activo.getColumnIndex("nombrePrincipioActivo")) + "</b><br>" +
                        prin_activo.getString(prin_activo.getColumnIndex("valorPrincipioActivo")) + "<br>";

            } while(prin_activo.moveToNext());

            tv_pri_nombre.setText(Html.fromHtml(prinActivo));
        }else
            tv_pri_nombre.setText(Html.fromHtml("Sin datos."));
        prin_activo.close();

        TextView tv_fic_nombre = ventana_emergente.findViewById(R.id.dialog_fic_nombre);
        TextView tv_fic_valor = ventana_emergente.findViewById(R.id.dialog_fic_valor);
        TextView tv_fic_orden = ventana_emergente.findViewById(R.id.dialog_fic_orden);

        String ficTecnica = "";

        // The technical sheet is built the same way, with its own name and value columns.
        Cursor fic_tecnica = db.rawQuery("SELECT  nombreFichaTecnica , valorFichaTecnica , ordenFichaTecnica " +
                "FROM T_FichaTecnica WHERE idProducto = "+detalleProducto.getIdProducto()+" ORDER BY ordenFichaTecnica" , null);
        if (fic_tecnica.moveToFirst()) {

            do {
                ficTecnica = ficTecnica +
                        "<b>" + fic_tecnica.getString(fic_tecnica.getColumnIndex("nombreFichaTecnica")) + " </b><br>" +
                        fic_tecnica.getString(fic_tecnica.getColumnIndex("valorFichaTecnica")) + "<br>";

            } while(fic_tecnica.moveToNext());

            tv_fic_nombre.setText(Html.fromHtml(ficTecnica));

        }else
            tv_fic_nombre.setText(Html.fromHtml("Sin datos."));
        fic_tecnica.close();
        db.close();

        Glide.with(mContext)
                .load(BaseUrl.URL_ARCHIVOS + detalleProducto.getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(iv_imagen);


        bt_cerrar_cita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the details refreshes every row before the dialog goes away.
                notifyDataSetChanged();
                ventana_emergente.dismiss();
            }
        });

        //Obtenemos el ancho completo de la pantalla
        int ancho = mContext.getResources().getDisplayMetrics().widthPixels;
        //Obtenemos el alto de la pantalla y lo ponemos con un 93% del alto actual
        int alto = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.93);
        //Le ponemos los estilos a la ventana
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();
    }

    /**
     * Builds an alert with the given message and one accept button whose click handler is empty.
     * mContext must be an Activity, or the cast throws ClassCastException.
     */
    public void ShowAlert(String Mensaje) {

        new RonaldAlertDialog.Builder((Activity) mContext)
                .setTitle("Aviso")
                .setMessage(Mensaje)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();

    }

    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }


    @Override
    public int getItemCount() {
        // Counts the current list, which is the filtered one after a search.
        return productoList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library finds each row's SwipeLayout by this id.
        return R.id.swipe;
    }

    /**
     * Holds a row's views, looked up once per inflated row and reused each time the row is
     * rebound.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        /**
         * Delete, Edit and Share are text labels that act as buttons in the swipe panel. EmailId
         * shows the product's line name.
         */
        TextView Name, EmailId, Delete, Edit, Share, StockCiudad, descripcion_or, descripcion_mm;
        ImageView iv_foto_doc, iv_verDetalle, iv_Vender, iv_Compartir;
        ImageButton btnLocation;
        RelativeLayout r_Share,r_Edit,r_Vender;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            r_Vender = itemView.findViewById(R.id.r_Vender);
            r_Share = itemView.findViewById(R.id.r_Share);
            r_Edit = itemView.findViewById(R.id.r_Edit);

            swipeLayout = itemView.findViewById(R.id.swipe);
            Name = itemView.findViewById(R.id.Name);
            StockCiudad = itemView.findViewById(R.id.StockCiudad);
            descripcion_or = itemView.findViewById(R.id.descripcion_or);
            descripcion_mm = itemView.findViewById(R.id.descripcion_mm);
            Name = itemView.findViewById(R.id.Name);
            EmailId = itemView.findViewById(R.id.EmailId);

            Delete = itemView.findViewById(R.id.Delete);
            Edit = itemView.findViewById(R.id.Edit);
            Share = itemView.findViewById(R.id.Share);

            iv_verDetalle = itemView.findViewById(R.id.iv_verDetalle);
            iv_Compartir = itemView.findViewById(R.id.iv_Compartir);

            iv_foto_doc = itemView.findViewById(R.id.iv_foto_doc);

            iv_Vender = itemView.findViewById(R.id.iv_Vender);

            btnLocation = itemView.findViewById(R.id.btnLocation);
        }
    }
    /**
     * Each call returns a new Filter, and its results replace the static productoList.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result is built in a local list: this runs on a worker thread, and the list
                // shown is replaced only in publishResults. An empty search shows the full
                // unfiltered list again.
                List<T_Producto.Producto> lista;
                if (charString.isEmpty()) {
                    lista = copiaProductos;
                } else {
                    List<T_Producto.Producto> filteredList = new ArrayList<>();
                    for(T_Producto.Producto productos: copiaProductos) {

                        // A product is kept if its name or line name contains the query, ignoring
                        // case, or if its category id as text equals the query exactly. The query
                        // "12" keeps category 12 but not 112, unless "12" appears in either name.
                        String IdCategoria=""+productos.getIdCategoria();
                        //Convertimos la directiva a minusculas
                        if (productos.getNombreProducto().toLowerCase().contains(charString.toLowerCase()) || IdCategoria.equals(charString)||productos.getNombreLinea().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(productos);
                        }


                    }

                    lista = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = lista;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast requires the result to be an ArrayList. The filtered list always is
                // one, and an empty query returns the constructor's list itself.
                productoList = (ArrayList<T_Producto.Producto>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
