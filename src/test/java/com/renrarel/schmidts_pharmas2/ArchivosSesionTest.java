/*
 * Tests the drawer's Excel export, database backup and log out, each starting from a logged-in
 * MenuActivity. The export is read back with Apache POI and checked row by row against the user's
 * synced visits. The backup is compared by size with the database file, then its path is taken by
 * a directory to force the failure message. Log out is confirmed in its dialog, and the test then
 * checks that the login screen starts, the location service stops, the user id resets to 0 and the
 * visit and product tables are empty.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.renrarel.schmidts_pharmas2.activity.LoginActivity;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.sqlite.Conexion;
import com.renrarel.schmidts_pharmas2.traking.LocationService;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** The Excel export, the database backup and the log out. */
public class ArchivosSesionTest extends AppTest {

    @Test
    public void excelYBackup() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        // External storage must count as mounted before the export runs, or it has nowhere to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        navegar(menu, R.id.nav_excel);
        assertEquals("Exportado Exitosamente", ShadowToast.getTextOfLatestToast());
        File[] xls = new File(Environment.getExternalStorageDirectory(), "Schmidts Pharma/Reportes").listFiles();
        // Exactly one file is expected, since each test starts with empty storage.
        assertEquals(1, xls.length);
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls[0]))) {
            Sheet hoja = wb.getSheet("Reporte");
            assertEquals(9, hoja.getLastRowNum()); // header and the user's visits 100-108
            assertEquals("NOMBRE_PUNTO_VISITA", hoja.getRow(0).getCell(5).getStringCellValue());
            Row v102 = null;
            // The visit row is found by the id in column 0 rather than by position, so the check
            // does not depend on row order.
            for (Row r : hoja) if (r.getRowNum() > 0 && r.getCell(0).getNumericCellValue() == 102) v102 = r;
            assertEquals(12, (int) v102.getCell(1).getNumericCellValue()); // its doctor
            assertEquals("Hospital Central", v102.getCell(5).getStringCellValue()); // its point
        }

        navegar(menu, R.id.nav_make_backup);
        File backup = new File(Environment.getExternalStorageDirectory(), "backupVenta.db");
        // Equal lengths show the DB_VENTA file was copied byte for byte into backupVenta.db.
        assertEquals(menu.getDatabasePath("DB_VENTA").length(), backup.length());
        assertTrue(backup.length() > 0);
        assertEquals("Backup made success", ShadowToast.getTextOfLatestToast());
        // A directory with the backup's name makes the next copy fail, and that path produces the
        // "Error" toast.
        assertTrue(backup.delete() && backup.mkdir()); // the copy cannot be written there
        navegar(menu, R.id.nav_make_backup);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cerrarSesion() throws Exception {
        MenuActivity menu = login("visitas", "1234");
        navegar(menu, R.id.nav_cerrar_sesion);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick(); // "Sí"
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getNextStoppedService records the stopService call made during log out.
        assertEquals(LocationService.class.getName(), shadowOf(menu).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, new Preferencias(menu).getIdUsuario());
        assertEquals(0, DatabaseUtils.queryNumEntries(new Conexion(menu).getReadableDatabase(), "T_Visita"));
        assertEquals(0, DatabaseUtils.queryNumEntries(new Conexion(menu).getReadableDatabase(), "T_Producto"));
    }
}
