/*
 * Shows locally stored product records as a scrollable list of swipeable cards, each with text, a
 * remote image and action buttons. The card text depends on two settings fixed at construction:
 * whether the list is in stock mode, and a tipo value that picks between a price view and a
 * stock-and-price view. Tapping a card's surface opens its swipe panel, whose buttons either share
 * the card's image and text through a system chooser or open a detail dialog. The detail dialog
 * reads active ingredients and technical-sheet rows from SQLite. A text filter rebuilds the shown
 * list from a second reference that starts as the same list object passed in.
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
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.sqlite.T_Producto;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the swipe library's RecyclerView adapter, which supplies mItemManger and uses
 * getSwipeLayoutResourceId to find each card's swipe layout, so only one card's panel is tracked
 * as open at a time.
 */
public class AProductos extends RecyclerSwipeAdapter<AProductos.SimpleViewHolder> implements Filterable {

    private Context context;
    /**
     * Source the filter searches; assigned only in the constructor, so every query runs against
     * the list passed in at creation.
     */
    private List<T_Producto.Producto> copiaProductos;
    /**
     * List currently on screen. Binding, counting, sharing and the detail dialog all read from it,
     * and publishResults replaces it with each filter result.
     */
    private List<T_Producto.Producto> productoList;
    /**
     * When true, cards show line name and stock in red and skip price; when false, tipo decides
     * the layout.
     */
    boolean miStock;
    /**
     * Read only when miStock is false: 0 shows line name and price, any other value hides the line
     * name and shows stock and price.
     */
    int tipo;
    SweetAlertDialog pDialog;

    /**
     * Supplies the secondary color string painted behind the swipe action panels.
     */
    Preferencias preferencias;

    /**
     * Both list fields receive the same object, so until a filter result is published they refer
     * to one and the same list.
     */
    public AProductos(Context context, List<T_Producto.Producto> lProducto, boolean miStock, int tipo) {
        this.context = context;
        this.productoList = lProducto;
        this.copiaProductos = lProducto;
        this.miStock = miStock;
        this.tipo = tipo;

        preferencias = new Preferencias(context);

    }

    @Override
    public AProductos.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_producto, parent, false);
        return new AProductos.SimpleViewHolder(itemView);
    }

    /**
     * Rebuilds a card's text, background, image and listeners on every bind. The click listeners
     * capture the position passed to this call and read productoList at that position when
     * clicked.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final AProductos.SimpleViewHolder viewHolder, final int position) {

        viewHolder.Name.setText(productoList.get(position).getNombreProducto());

        DecimalFormat df = new DecimalFormat("####0.00");
        // Code and OR description are placed on separate lines of one view, e.g. "Codigo: X1\nOR:
        // ...".
        viewHolder.descripcion_or.setText("Codigo: " + productoList.get(position).getCodigoProducto() +  "\nOR: " + productoList.get(position).getDescripcionOR());

        // Three layouts are chosen here: stock mode, tipo 0 (price), and any other tipo (stock
        // plus price).
        if (miStock) {
            String lineaStock = "<font color=\"#000000\">"
                    + productoList.get(position).getNombreLinea()
                    + "</font>" +
                    "<br>" +
                    "<font color=\"#ff0000\">"
                    + "En Stock: "
                    + productoList.get(position).getCantidaStock()
                    + "</font>";
            // Html.fromHtml applies the font colors, so the line name appears in black and the
            // stock count in red below it.
            viewHolder.EmailId.setText(Html.fromHtml(lineaStock));

            String descMM = "<font color=\"#000000\">"
                    + "MM: "
                    + productoList.get(position).getDescripcionMM()
                    + "</font>";
            viewHolder.descripcion_mm.setText(Html.fromHtml(descMM));
        } else {
            // Outside stock mode the line view gets plain text, with no HTML styling.
            viewHolder.EmailId.setText(productoList.get(position).getNombreLinea());
            if (tipo == 0) {
                // The price is truncated with intValue before display, so a price of 12.75 is
                // shown as "12 Bs.".
                String infDefault = "<font color=\"#000000\">"
                        + "MM: "
                        + productoList.get(position).getDescripcionMM()

                        + "<br>"
                        + "Precio: "
                        + "</font>"

                        + " <font color=\"#21618c\">"
                        + productoList.get(position).getPrecio().intValue()
                        + " Bs."
                        + "</font>";
                viewHolder.descripcion_mm.setText(Html.fromHtml(infDefault));
            } else {
                // In this layout the line name is set just above and then hidden, and the stock
                // count moves into the MM view.
                viewHolder.EmailId.setVisibility(View.GONE);

                String infDefault = "<font color=\"#000000\">"
                        + "MM: "
                        + productoList.get(position).getDescripcionMM()

                        + "<br>"
                        + "En Stock: "
                        + "</font>"

                        + " <font color=\"#000000\">"
                        + productoList.get(position).getCantidaStock()
                        + "</font>" +

                        "<br>" +
                        "Precio: " + "</font>" +



                        " <font color=\"#21618c\">"
                        + productoList.get(position).getPrecio().intValue()
                        + " Bs."
                        + "</font>";

                viewHolder.descripcion_mm.setText(Html.fromHtml(infDefault));
            }
        }


        // Alternating row colors follow adapter position: position 3 is odd, so it gets #F7F7F7,
        // while position 4 gets white.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }

        // PullOut makes the bottom panel slide in alongside the surface instead of being uncovered
        // beneath it.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);


        // The image address is the files base URL followed by the product's imagenId; the launcher
        // icon is shown as a placeholder while the request is pending, and SOURCE caches the
        // downloaded original on disk.
        Glide.with(context).load(BaseUrl.URL_ARCHIVOS + productoList.get(position).getImagenId())
                .centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher).into(viewHolder.iv_foto_doc);


        // Registers the bottom_wraper view as the panel revealed when dragging from the right
        // edge.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wraper));
        // Each callback in this listener has an empty body, so swipe events trigger no extra work
        // here.
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onClose(SwipeLayout layout) {
                //when the SurfaceView totally cover the BottomView.
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                //when user's hand released.
            }

            @Override
            public void onStartClose(SwipeLayout arg0) {
            }

            @Override
            public void onOpen(SwipeLayout arg0) {
            }

            @Override
            public void onStartOpen(SwipeLayout arg0) {
            }

        });


        // Both action panels use the color from preferences; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        viewHolder.r_Edit.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));
        viewHolder.r_Share.setBackgroundColor(Color.parseColor(preferencias.getColorSecundary()));

        // A tap on the card's visible surface opens the swipe panel instead of acting on the
        // product directly.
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

        // Share and iv_Compartir run the same action. The image shared is whatever iv_foto_doc is
        // currently drawing, which may still be the placeholder.
        viewHolder.Share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetWorldReadable")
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

        // iv_verDetalle and Edit both open the same detail dialog for this product.
        viewHolder.iv_verDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verProducto(productoList.get(position));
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

            }
        });

        // Tapping the photo opens it in a full-screen dialog.
        viewHolder.iv_foto_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarImagenCompleta(position);
            }
        });

        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(viewHolder.itemView, position);

    }

    /**
     * Scales by 10^decimal, rounds to the nearest whole number and scales back: round(3.14159, 2)
     * gives 314.159, which rounds to 314 and becomes 3.14. A negative decimal throws
     * IllegalArgumentException.
     */
    public static double round(double d, int decimal) {
        if (decimal < 0) throw new IllegalArgumentException();
        long pow = (long) Math.pow(10, decimal);
        d *= pow;
        return (double) Math.round(d) / pow;
    }

    /**
     * Opens a borderless dialog covering the whole display, showing the product image at pos
     * loaded at 500x500, with a close icon that dismisses it.
     */
    private void mostrarImagenCompleta(int pos) {

        final Dialog ventana_emergente;


        ventana_emergente = new Dialog(context);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before setContentView, otherwise Android throws an
        // exception when the feature is requested.
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.alert_imagen_completa);

        ImageView ivImagen, ivSalir;

        ivImagen = ventana_emergente.findViewById(R.id.alert_iv_imagen);
        ivSalir = ventana_emergente.findViewById(R.id.alert_iv_imagen_salir);

        Glide.with(context).load(BaseUrl.URL_ARCHIVOS + productoList.get(pos).getImagenId())
                .centerCrop().dontAnimate().override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher).into(ivImagen);

        ivSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ventana_emergente.dismiss();
            }
        });

        // Sizing the window to the display's pixel width and height makes the dialog fill the
        // screen instead of wrapping its content.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();

    }


    /**
     * Captures the card image as a bitmap, saves it as a PNG in the external cache directory, and
     * sends it with a text summary through a chooser. Any exception inside the try is printed and
     * swallowed, so a failure simply shows no chooser.
     */
    @SuppressLint("SetWorldReadable")
    private void compartirProducto(T_Producto.Producto producto, ImageView ivFoto) {

        // The capture runs outside the try, so an exception thrown while creating the bitmap
        // reaches the click handler instead of being caught below.
        Bitmap bitmap = getBitmapFromView(ivFoto);
        try {
            // An empty VM policy lets a file:// URI be handed to other apps
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // The fixed file name means each share overwrites the image saved by the previous
            // share.
            File file = new File(context.getExternalCacheDir(), "compartir.png");
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Passing false for ownerOnly makes the file readable by every app, which the
            // receiving app needs in order to open the file URI.
            file.setReadable(true, false);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/png");

            // The shared text is the product name followed by category, MM description and OR
            // description, one per line.
            intent.putExtra(Intent.EXTRA_TEXT, producto.getNombreProducto() +
                    "\n Categoria: " + producto.getNomCategoria() +
                    "\n" + "Des MM: " + producto.getDescripcionMM() +
                    "\n" + "Des OR: " + producto.getDescripcionOR());
            context.startActivity(Intent.createChooser(intent, "Compartir imagen via:"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }; // Capture View to Bitmap

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's current size. A view that has not
     * been laid out yet (width or height 0) makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Drawing the background first means transparent areas of the view come out as that
        // background, or as black when there is none, instead of staying transparent in the PNG.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        return returnedBitmap;

    }

    /**
     * Builds the product detail dialog: descriptions come from the product object, while the
     * active-ingredient and technical-sheet sections come from two SQLite queries keyed by
     * idProducto. Both cursors and the database are closed before the image load starts and before
     * the dialog is shown.
     */
    private void verProducto(T_Producto.Producto producto) {

        preferencias = new Preferencias(context);

        Conexion admin = new Conexion(context);
        final SQLiteDatabase db = admin.getWritableDatabase();

        final Dialog ventana_emergente;
        ventana_emergente = new Dialog(context);
        ventana_emergente.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ventana_emergente.setContentView(R.layout.dialog_producto);
        ventana_emergente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivImagen = ventana_emergente.findViewById(R.id.dialog_pod_imagen);
        Button btnCerrar = ventana_emergente.findViewById(R.id.dialog_crear_cita_cerrar);


        TextView tvNombre, tvDes_or, tvDes_mm, tvSlogan, tvAccion;
        tvNombre = ventana_emergente.findViewById(R.id.dialog_pod_nombre);

        tvDes_or = ventana_emergente.findViewById(R.id.dialog_pod_des_or);
        tvDes_mm = ventana_emergente.findViewById(R.id.dialog_pod_des_mm);
        tvSlogan = ventana_emergente.findViewById(R.id.dialog_pod_slogan);
        tvAccion = ventana_emergente.findViewById(R.id.dialog_pod_accion);

        tvNombre.setText(producto.getNombreProducto());
        tvDes_or.setText(Html.fromHtml("<b>Des OR: </b>" + producto.getDescripcionOR()));
        tvDes_mm.setText(Html.fromHtml("<b>Des MM: </b>" + producto.getDescripcionMM()));
        tvSlogan.setText(Html.fromHtml("<b>Slogan: </b>" + producto.getSlogan()));
        tvAccion.setText(Html.fromHtml("<b>Acción: </b>" + producto.getAccion()));


        TextView tvNombreFicha, tvNombreFicha2, tvOrden;
        tvNombreFicha = ventana_emergente.findViewById(R.id.dialog_prin_nombre);
        tvNombreFicha2 = ventana_emergente.findViewById(R.id.dialog_prin_valor);
        tvOrden = ventana_emergente.findViewById(R.id.dialog_prin_orden);

        String dato = "";

        // Rows come back sorted by their order column, and each one adds a bold name followed by
        // its value. For example, rows (A, 5 mg) and (B, 10 mg) give "<b>A</b><br>5
        // mg<br><b>B</b><br>10 mg<br>".
        Cursor fila = db.rawQuery("SELECT  nombrePrincipioActivo , valorPrincipioActivo , ordenPrincipioActivo FROM T_PrincipioActivo WHERE idProducto = " + producto.getIdProducto() + " ORDER BY ordenPrincipioActivo", null);


        // moveToFirst returns false when the query finds no rows, and the section then shows "Sin
        // datos.".
        if (fila.moveToFirst()) {
            do {

                dato += "<b>" + fila.getString(fila.getColumnIndex("nombrePrincipioActivo")) + "</b><br>" +
                        fila.getString(fila.getColumnIndex("valorPrincipioActivo")) + "<br>";

            } while (fila.moveToNext());
            tvNombreFicha.setText(Html.fromHtml(dato));
        } else {
            dato += "Sin datos.";
            tvNombreFicha.setText(Html.fromHtml(dato));
        }
        fila.close();

        // The same three view variables are reused for the technical-sheet section; as above, only
        // the name view receives text.
        tvNombreFicha = ventana_emergente.findViewById(R.id.dialog_fic_nombre);
        tvNombreFicha2 = ventana_emergente.findViewById(R.id.dialog_fic_valor);
        tvOrden = ventana_emergente.findViewById(R.id.dialog_fic_orden);

        dato = "";

        // Same accumulation as the ingredient section, except that a space is added before the
        // closing bold tag.
        fila = db.rawQuery("SELECT  nombreFichaTecnica , valorFichaTecnica , ordenFichaTecnica FROM T_FichaTecnica WHERE idProducto = " + producto.getIdProducto() + " ORDER BY ordenFichaTecnica", null);


        if (fila.moveToFirst()) {
            do {
                dato += "<b>" + fila.getString(fila.getColumnIndex("nombreFichaTecnica")) + " </b><br>" +
                        fila.getString(fila.getColumnIndex("valorFichaTecnica")) + "<br>";

            } while (fila.moveToNext());
            tvNombreFicha.setText(Html.fromHtml(dato));
        } else {
            dato += "Sin datos.";
            tvNombreFicha.setText(Html.fromHtml(dato));
        }
        fila.close();
        // Closed only after both cursors have been read and closed, since both queries use this
        // one connection.
        db.close();


        Glide.with(context).load(BaseUrl.URL_ARCHIVOS + producto.getImagenId())
                .centerCrop().dontAnimate().override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher).into(ivImagen);

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes every visible card before closing the dialog, so each one is bound
                // again from productoList.
                AProductos.this.notifyDataSetChanged();
                ventana_emergente.dismiss();
            }
        });


        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The height is 93% of the screen, truncated to whole pixels: a 1920 px screen gives
        // 1785.6, which becomes 1785.
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.93);
        ventana_emergente.getWindow().setLayout(width, height);
        ventana_emergente.show();


    }


    /**
     * Casts context to Activity, so calling this with any other Context type throws
     * ClassCastException. The alert has a single accept button whose handler does nothing.
     */
    public void ShowAlert(String s) {
        new RonaldAlertDialog.Builder((Activity) context).setTitle("Aviso").setMessage(s).setPositiveBtnText("Aceptar").setAnimation(Animacion.POP).isCancellable(true).setIcon(R.drawable.alert_ic_star_border_black_24dp, Icon.Visible).OnPositiveClicked(new RonaldAlertDialogListener() {
            @Override
            public void OnClick() {

            }
        }).build();

    }

    /**
     * Adds a leading zero to values up to 9, so 7 becomes "07" while 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    /**
     * If reading productoList throws, for example because it is null, the list shows no rows
     * instead of crashing.
     */
    @Override
    public int getItemCount() {
        try {
            return productoList.size();
        }
        catch (Exception e){
            return 0;
        }

    }

    /**
     * Returns a new Filter on each call; the matching work runs in performFiltering and the
     * resulting list is applied in publishResults.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores the full list. Any other query keeps a product if its
                // name, line name or code contains the text, ignoring case, or if its category id
                // equals the text exactly. So "12" matches category 12 but not 120.
                // The result goes to a local list: this runs on a worker thread, and the list shown
                // is replaced only in publishResults.
                String charString = constraint.toString();
                List<T_Producto.Producto> lista;
                if (charString.isEmpty()) {
                    lista = copiaProductos;
                } else {
                    ArrayList<T_Producto.Producto> filtrados = new ArrayList<>();
                    for (T_Producto.Producto s : copiaProductos) {
                        String categoria = s.getIdCategoria() + "";
                        if (s.getNombreProducto().toLowerCase().contains(charString.toLowerCase()) || categoria.equals(charString) || s.getNombreLinea().toLowerCase().contains(charString.toLowerCase()) || s.getCodigoProducto().toLowerCase().contains(charString.toLowerCase())) {
                            filtrados.add(s);
                        }
                    }
                    lista = filtrados;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = lista;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces only the shown list and refreshes all rows; copiaProductos is left
                // untouched, so the next query searches the full original list again.
                productoList = (ArrayList<T_Producto.Producto>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Every card uses the same swipe id, which mItemManger uses to locate the SwipeLayout inside
     * each item view.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    /**
     * Looks up every card view once per inflated layout, so binding only sets data and listeners
     * and does not search the view tree again.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;

        RelativeLayout r_Share;
        RelativeLayout r_Edit;

        TextView Name;

        TextView descripcion_or;
        TextView descripcion_mm;

        TextView EmailId;
        TextView Delete;
        TextView Edit;
        TextView Share;

        ImageView iv_verDetalle;
        ImageView iv_Compartir;
        ImageView iv_foto_doc;

        ImageButton btnLocation;


        public SimpleViewHolder(View itemView) {
            super(itemView);

            r_Share = itemView.findViewById(R.id.r_Share);
            r_Edit = itemView.findViewById(R.id.r_Edit);
            swipeLayout = itemView.findViewById(R.id.swipe);

            Name = itemView.findViewById(R.id.Name);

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
            btnLocation = itemView.findViewById(R.id.btnLocation);

        }
    }


}
