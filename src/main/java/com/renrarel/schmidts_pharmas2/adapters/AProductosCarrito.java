/*
 * Lists the products of a cart in a swipeable RecyclerView. Each row shows an image, name,
 * category and stock, plus a quantity with plus and minus buttons. A press writes the new quantity
 * to the delivery detail table for the visit, moves one unit between the stock table and the
 * product object, then calls the cart interface. Swipe actions either share a rendered copy of the
 * row image or open a dialog that reads active ingredients and a technical sheet from SQLite. The
 * filter narrows the static list by product name and redraws the rows.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.renrarel.schmidts_pharmas2.sqlite.T_Stock;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row action works on productoList.get(position), using the position captured when the row
 * was bound. The swipe library's base class supplies mItemManger, which needs
 * getSwipeLayoutResourceId to find each row's SwipeLayout.
 */
public class AProductosCarrito extends RecyclerSwipeAdapter<AProductosCarrito.SimpleViewHolder>  implements Filterable {

    private Context context;
    /**
     * Static, so one list is shared by every instance of this adapter and is reachable from other
     * classes. The filter replaces it, and each new adapter overwrites it in its constructor.
     */
    public static List<T_Producto.Producto> productoList;
    /**
     * The unfiltered source that filtering reads from. It starts as the same list object that was
     * passed in as productoList.
     */
    private List<T_Producto.Producto> copiaProductos;
    InterfaceCarrito interfaceCarrito;
    Preferencias preferencias;
    T_DetalleVentaEntrega t_detalleVentaEntrega;
    /**
     * Reused by both quantity buttons and closed at the end of each press, so it never stays open
     * between clicks.
     */
    Cursor cursorDetalle;
    T_Stock t_stock ;
    /**
     * Visit key used for every read and write of delivery detail rows made from this adapter.
     */
    int IdVisita;

    /**
     * Assigns the static list, so building a second adapter changes what any earlier instance
     * shows and counts.
     */
    public AProductosCarrito(Context context, List<T_Producto.Producto> productoList, InterfaceCarrito interfaceCarrito, int IdVisita) {
        this.context = context;
        this.productoList = productoList;
        this.copiaProductos = productoList;
        this.interfaceCarrito = interfaceCarrito;
        preferencias = new Preferencias(context);
        t_detalleVentaEntrega = new T_DetalleVentaEntrega(context);
        t_stock = new T_Stock(context);
        this.IdVisita=IdVisita;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto_carrito, parent, false);
        return new SimpleViewHolder(v);
    }



    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

        viewHolder.Name.setText(productoList.get(position).getNombreProducto());
        viewHolder.tv_cantidad.setText(productoList.get(position).getCantidaVentaStock() + "");
        // Category in black, then the stock on a new line in red. The line break comes from the br
        // tag, because the HTML parser treats the newline as plain whitespace.
        String editTxt = "<font color=\"#000000\">"+ productoList.get(position).getNomCategoria()+"</font>"  +"<br>"+ "<font color=\"#ff0000\">En Stock: \n"+productoList.get(position).getCantidaStock()+"</font>" ;
        viewHolder.EmailId.setText(Html.fromHtml(editTxt));

        // Alternates row colours by position: even rows are white and odd rows light grey, so row
        // 0 is white and row 1 grey.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Image URL is the files base URL followed by the product's image id. It is decoded at
        // 500x500 and centre-cropped, with the launcher icon shown until the image loads.
        Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS + productoList.get(position).getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(viewHolder.iv_foto_doc);

        // Dragging from the right edge reveals the bottom_wraper view that holds the Edit and
        // Share actions.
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

        // The colour comes from preferences as a string, and Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        viewHolder.r_Edit.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        viewHolder.r_Share.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));


        // A tap on the visible row opens the swipe actions, so they can be reached without
        // dragging.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.open();
            }
        });
        viewHolder.btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Share and iv_Compartir do the same thing, as do Edit and iv_verDetalle below.
        viewHolder.Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartirProducto(productoList.get(position), viewHolder.iv_foto_doc);
            }
        });

        viewHolder.iv_Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartirProducto(productoList.get(position), viewHolder.iv_foto_doc);
            }
        });

        viewHolder.iv_verDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verProducto(productoList.get(position));
            }
        });

        viewHolder.Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verProducto(productoList.get(position));
            }
        });
        viewHolder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        viewHolder.iv_foto_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarImagenCompleta(position);
            }
        });

        viewHolder.positivo.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The count is read back from the label, not from the model, so the label must
                // always hold a plain integer. It is set together with the model on every press.
                int cantidad = Integer.parseInt(viewHolder.tv_cantidad.getText().toString());
                // Example: stock 3, quantity 2 and sold-from-stock 2 gives 3 > 0 and 2 <= 5. The
                // quantity becomes 3 and stock drops to 2. Once stock reaches 0 the plus button
                // does nothing.
                if ((productoList.get(position).getCantidaStock() > 0)&&(cantidad<=(productoList.get(position).getCantidaStock()+productoList.get(position).getCantidaVentaStock()))) {
                    cantidad++;
                    System.out.println( productoList.get(position).getIdLinea()+ " ** " + productoList.get(position).getIdProducto() + "  +dadasd");
                    // Looks up an existing detail row for this visit and product. If one exists,
                    // column 0 of its first row is passed to the update as the row key; otherwise
                    // a new row is added. The three 0.0 values are written unchanged either way.
                    cursorDetalle = t_detalleVentaEntrega.getDetalle(IdVisita, productoList.get(position).getIdProducto());

                    if (cursorDetalle.getCount() > 0) {
                        cursorDetalle.moveToFirst();
                        t_detalleVentaEntrega.updateDetalleVentaEntrega(cursorDetalle.getInt(0), IdVisita, productoList.get(position).getIdProducto(), cantidad, 0.0, 0.0, 0.0);
                    } else {
                        t_detalleVentaEntrega.addDetalleVentaEntrega(IdVisita, productoList.get(position).getIdProducto(), cantidad, 0.0, 0.0, 0.0);
                    }
                    cursorDetalle.close();
                    // Writes the stock table from the model's stock minus one before the model
                    // changes. The local stock below is computed the same way before
                    // setCantidaStock, so both writes agree.
                    t_stock.updateID_ProductoStock(productoList.get(position).getIdProducto(), productoList.get(position).getCantidaStock()-1);

                    viewHolder.tv_cantidad.setText(cantidad + "");
                    productoList.get(position).setCantidaVentaStock(cantidad);
                    int stock =  productoList.get(position).getCantidaStock()-1;
                    // Replaces the coloured HTML text with plain text; the HTML format returns
                    // only when the row is bound again.
                    viewHolder.EmailId.setText(productoList.get(position).getNomCategoria()+"\nEn Stock:\n" + stock);
                    productoList.get(position).setCantidaStock(stock);


                    // Called after the model is updated, so the cart sees the new quantity and
                    // stock.
                    interfaceCarrito.actualizarCarrito();
                }
            }
        });

        viewHolder.negativo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                int cantidad = Integer.parseInt(viewHolder.tv_cantidad.getText().toString());
                // A quantity of 0 blocks the button. Going from 1 to 0 still sends 0 to the detail
                // update or add, and returns one unit to stock.
                if (cantidad > 0) {
                    cantidad--;
                    System.out.println( productoList.get(position).getIdLinea()+ " ** " + productoList.get(position).getIdProducto() + "  +dadasd");
                    cursorDetalle = t_detalleVentaEntrega.getDetalle(IdVisita, productoList.get(position).getIdProducto());

                    if (cursorDetalle.getCount() > 0) {
                        cursorDetalle.moveToFirst();
                        t_detalleVentaEntrega.updateDetalleVentaEntrega(cursorDetalle.getInt(0), IdVisita, productoList.get(position).getIdProducto(), cantidad, 0.0, 0.0, 0.0);
                    } else {
                        t_detalleVentaEntrega.addDetalleVentaEntrega(IdVisita, productoList.get(position).getIdProducto(), cantidad, 0.0, 0.0, 0.0);
                    }
                    cursorDetalle.close();
                    t_stock.updateID_ProductoStock(productoList.get(position).getIdProducto(), productoList.get(position).getCantidaStock()+1);

                    viewHolder.tv_cantidad.setText(cantidad + "");
                    productoList.get(position).setCantidaVentaStock(cantidad);
                    int stock =  productoList.get(position).getCantidaStock()+1;
                    viewHolder.EmailId.setText(productoList.get(position).getNomCategoria()+"\nEn Stock:\n" + stock);
                    productoList.get(position).setCantidaStock(stock);

                    interfaceCarrito.actualizarCarrito();
                }
            }
        });

        // Hands the row to the swipe library's item manager, which uses getSwipeLayoutResourceId
        // to track this position's open or closed state.
        mItemManger.bindView(viewHolder.itemView, position);
    }




    /**
     * Renders the image view to a bitmap and saves it as PNG into the external cache as
     * compartir.png, overwriting any earlier share. It is then sent by ACTION_SEND as a file Uri,
     * with the product name, category and MM description as text. Any exception in the try block
     * is printed and the share is dropped.
     */
    private void compartirProducto(T_Producto.Producto productos, ImageView imageView) {
        Bitmap bitmap = getBitmapFromView(imageView);
        try {
            // Empty VM policy so a file:// Uri can be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            File file = new File(context.getExternalCacheDir(), "compartir.png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Makes the file readable by all apps, so the receiving app can open the file Uri.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_TEXT, productos.getNombreProducto() + "\n Categoria: " + productos.getNomCategoria() + "\nDes: " + productos.getDescripcionMM());
            context.startActivity(Intent.createChooser(intent, "Compartir imagen via:"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the product image at this position in a borderless, title-free dialog. It uses the
     * same Glide options as the row, so the image is still decoded at 500x500.
     */
    private void mostrarImagenCompleta(int position) {
        final Dialog ventana_emergente = new Dialog(context);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content is added.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_imagen_completa);
        ImageView iv_imagen = ventana_emergente.findViewById(R.id.alert_iv_imagen);
        ImageView iv_salir = ventana_emergente.findViewById(R.id.alert_iv_imagen_salir);

        Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS + productoList.get(position).getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(iv_imagen);

        iv_salir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });
        // The dialog covers the whole screen.
        int ancho = context.getResources().getDisplayMetrics().widthPixels;
        int alto = context.getResources().getDisplayMetrics().heightPixels;
        ventana_emergente.getWindow().setLayout(ancho, alto);
        ventana_emergente.show();

    }

    /**
     * Uses the view's current laid-out width and height. The background is drawn first, or black
     * if there is none, and then the view itself on top.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.BLACK);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a detail dialog from the product fields and two SQLite tables. Each table's rows are
     * joined into one HTML string of bold names with values below them, or "Sin datos." when the
     * table has no rows.
     */
    private void verProducto(T_Producto.Producto producto) {

        preferencias = new Preferencias(context);
        // This connection serves both queries and is closed only after both cursors have been read
        // and closed.
        SQLiteDatabase db = new Conexion(context).getWritableDatabase();
        final Dialog ventana_emergente = new Dialog(context);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_producto);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_imagen = ventana_emergente.findViewById(R.id.dialog_pod_imagen);
        Button btn_cerrar = ventana_emergente.findViewById(R.id.dialog_crear_cita_cerrar);

        TextView tv_nombreProducto = ventana_emergente.findViewById(R.id.dialog_pod_nombre);
        TextView tv_desOR = ventana_emergente.findViewById(R.id.dialog_pod_des_or);
        TextView tv_desMM = ventana_emergente.findViewById(R.id.dialog_pod_des_mm);
        TextView tv_slogan = ventana_emergente.findViewById(R.id.dialog_pod_slogan);
        TextView tv_accion = ventana_emergente.findViewById(R.id.dialog_pod_accion);


        tv_nombreProducto.setText(producto.getNombreProducto());
        tv_desOR.setText(Html.fromHtml("<b>Des OR: </b>" + producto.getDescripcionOR()));
        tv_desMM.setText(Html.fromHtml("<b>Des MM: </b>" + producto.getDescripcionMM()));
        tv_slogan.setText(Html.fromHtml("<b>Slogan: </b>" + producto.getSlogan()));
        tv_accion.setText(Html.fromHtml("<b>Acción: </b>" + producto.getAccion()));

        TextView tv_principioActivo_nombre = ventana_emergente.findViewById(R.id.dialog_prin_nombre);
        TextView tv_principioActivo_valor = ventana_emergente.findViewById(R.id.dialog_prin_valor);
        TextView tv_principioActivo_orden = ventana_emergente.findViewById(R.id.dialog_prin_orden);

        // Rows come back in order column order. Each adds "<b>name</b><br>value<br>", so two
        // ingredients appear as four lines in the name view.
        Cursor cPrincipioActivo = db.rawQuery("SELECT  nombrePrincipioActivo , valorPrincipioActivo , ordenPrincipioActivo FROM T_PrincipioActivo WHERE idProducto = " + producto.getIdProducto() + " ORDER BY ordenPrincipioActivo", null);
        if (cPrincipioActivo.moveToFirst()) {
            String datos = "";
            do {
                datos += "<b>" + cPrincipioActivo.getString(cPrincipioActivo.getColumnIndex("nombrePrincipioActivo"))+"</b><br>" + cPrincipioActivo.getString(cPrincipioActivo.getColumnIndex("valorPrincipioActivo")) + "<br>";
            } while (cPrincipioActivo.moveToNext());
            tv_principioActivo_nombre.setText(Html.fromHtml(datos));
        } else {
            tv_principioActivo_nombre.setText(Html.fromHtml("" + "Sin datos."));
        }
        cPrincipioActivo.close();


        TextView tv_FichaTecnica_nombre = ventana_emergente.findViewById(R.id.dialog_fic_nombre);
        TextView tv_FichaTecnica_valor = ventana_emergente.findViewById(R.id.dialog_fic_valor);
        TextView tv_FichaTecnica_orden = ventana_emergente.findViewById(R.id.dialog_fic_orden);

        Cursor cFichaTecnica = db.rawQuery("SELECT  nombreFichaTecnica , valorFichaTecnica , ordenFichaTecnica FROM T_FichaTecnica WHERE idProducto = " + producto.getIdProducto() + " ORDER BY ordenFichaTecnica", null);
        if (cFichaTecnica.moveToFirst()) {
            String datos = "";
            do {
                datos += "<b>" + cFichaTecnica.getString(cFichaTecnica.getColumnIndex("nombreFichaTecnica")) + " </b><br>" + cFichaTecnica.getString(cFichaTecnica.getColumnIndex("valorFichaTecnica")) + "<br>";
            } while (cFichaTecnica.moveToNext());
            tv_FichaTecnica_nombre.setText(Html.fromHtml(datos));
        } else {
            tv_FichaTecnica_nombre.setText(Html.fromHtml("" + "Sin datos."));
        }
        cFichaTecnica.close();
        db.close();

        Glide.with(context)
                .load(BaseUrl.URL_ARCHIVOS + producto.getImagenId())
                .centerCrop()
                .dontAnimate()
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .into(iv_imagen);

        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Redraws every row before closing, so the list reflects any change made while the
                // dialog was open.
                notifyDataSetChanged();
                ventana_emergente.dismiss();
            }
        });

        int ancho = context.getResources().getDisplayMetrics().widthPixels;
        int alto = context.getResources().getDisplayMetrics().heightPixels;

        // The dialog is full width and 93% of screen height; for a 2000 px tall screen that is
        // 1860 px.
        double n = alto * 0.93;

        ventana_emergente.getWindow().setLayout(ancho, (int) n);
        ventana_emergente.show();

    }


    /**
     * Casts context to Activity, so this throws ClassCastException if the adapter was built with
     * any other kind of Context. The dialog has one button, "Aceptar", and its listener does
     * nothing.
     */
    public void ShowAlert(String message) {
        new RonaldAlertDialog.Builder((Activity) context)
                .setTitle("Aviso")
                .setMessage(message)
                .setPositiveBtnText("Aceptar")
                .setAnimation(Animacion.POP)
                .isCancellable(true)
                .setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible)
                .OnPositiveClicked(new RonaldAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }

    /**
     * Pads numbers up to 9 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which after filtering holds only the matching products.
        return productoList.size();
    }

    /**
     * Returns a new Filter on each call. Every query is matched against copiaProductos, so
     * narrowing and widening both start from the full list.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Any other query keeps products whose name
                // contains it, ignoring case; for example, "ami" matches "Amigdal".
                // The result goes to a local list: this runs on a worker thread, and the list shown
                // is replaced only in publishResults.
                String charString = charSequence.toString();
                List<T_Producto.Producto> lista;
                if (charString.isEmpty()) {
                    lista = copiaProductos;
                } else {
                    ArrayList<T_Producto.Producto> filterList = new ArrayList<>();
                    for (T_Producto.Producto productos : copiaProductos) {
                        if (productos.getNombreProducto().toLowerCase().contains(charString.toLowerCase())) {
                            filterList.add(productos);
                        }
                    }
                    lista = filterList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = lista;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the list built during filtering, on the main thread, then redraws every
                // row for the new positions.
                productoList = (ArrayList<T_Producto.Producto>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same view id, swipe, for its SwipeLayout.
        return R.id.swipe;
    }

    /**
     * Holds the row views looked up once per inflated card_producto_carrito layout, so binding
     * does not search the view tree again.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView Name;
        TextView EmailId;
        ImageButton btnLocation;
        TextView Delete;
        TextView Edit;
        TextView Share;
        SwipeLayout swipeLayout;
        ImageView iv_verDetalle;
        ImageView iv_Compartir;
        ImageView iv_foto_doc;
        RelativeLayout r_Share;
        RelativeLayout r_Edit;
        Button positivo , negativo;
        TextView tv_cantidad;
        SimpleViewHolder(View itemView) {
            super(itemView);
            positivo = itemView.findViewById(R.id.bt_dialogo_producto_positivo);
            negativo = itemView.findViewById(R.id.bt_dialogo_producto_negativo);
            r_Share = itemView.findViewById(R.id.r_Share);
            tv_cantidad = itemView.findViewById(R.id.tv_dialogo_producto_cantidad);
            r_Edit = itemView.findViewById(R.id.r_Edit);
            swipeLayout = itemView.findViewById(R.id.swipe);
            Name = itemView.findViewById(R.id.Name);
            Name = itemView.findViewById(R.id.Name);
            EmailId = itemView.findViewById(R.id.EmailId);
            Delete = itemView.findViewById(R.id.Delete);
            Edit = itemView.findViewById(R.id.Edit);
            Share = itemView.findViewById(R.id.Share);
            iv_verDetalle = itemView.findViewById(R.id.iv_verDetalle);
            iv_Compartir = itemView.findViewById(R.id.iv_Compartir);
            iv_foto_doc = itemView.findViewById(R.id.iv_foto_doc);
            btnLocation = itemView.findViewById(R.id.btnLocation);
        }
    }
}
