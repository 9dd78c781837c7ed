package com.solretro.excellib;

import android.util.Log;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * .xls export with JExcelApi: a file with the sheets and their header row first, then the rows of
 * each sheet, appended below what it holds. Errors are logged; the file is then left as it was.
 */
public class ExcelUtil {
    private static final String TAG = "ExcelUtil";

    /**
     * A new file (replacing one of that name) with one sheet named sheetName, titles as its first row.
     */
    public static void initExcel(String fileName, String[] titles, String sheetName) {
        create(fileName, titles, new String[]{sheetName});
    }

    /**
     * A new file with sheetCount + 1 sheets, sheetName1, sheetName2 ..., each with titles as its
     * first row.
     */
    public static void initExcelSheet(String fileName, String[] titles, String sheetName, int sheetCount) {
        String[] sheetNames = new String[sheetCount + 1];
        for (int i = 0; i <= sheetCount; i++) {
            sheetNames[i] = sheetName + (i + 1);
        }
        create(fileName, titles, sheetNames);
    }

    private static void create(String fileName, String[] titles, String[] sheetNames) {
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(new File(fileName));
            for (int i = 0; i < sheetNames.length; i++) {
                WritableSheet sheet = workbook.createSheet(sheetNames[i], i);
                for (int col = 0; col < titles.length; col++) {
                    sheet.addCell(new Label(col, 0, titles[col]));
                }
            }
            workbook.write();
        } catch (Exception e) {
            Log.e(TAG, "create " + fileName, e);
        } finally {
            close(workbook);
        }
    }

    /**
     * Appends the rows to the first sheet.
     */
    public static void writeObjListToExcel(List<ProjectBean> list, String fileName) {
        writeObjListToExcel(list, fileName, 0);
    }

    /**
     * Appends the rows to sheet sheetIndex (0 the first), one ProjectBean a row.
     */
    public static void writeObjListToExcel(List<ProjectBean> list, String fileName, int sheetIndex) {
        WritableWorkbook workbook = null;
        Workbook source = null;
        try {
            File file = new File(fileName);
            source = Workbook.getWorkbook(file);
            workbook = Workbook.createWorkbook(file, source);
            WritableSheet sheet = workbook.getSheet(sheetIndex);
            int row = sheet.getRows();
            for (ProjectBean bean : list) {
                String[] values = bean.getValues();
                for (int col = 0; col < values.length; col++) {
                    if (values[col] != null) {
                        sheet.addCell(new Label(col, row, values[col]));
                    }
                }
                row++;
            }
            workbook.write();
        } catch (Exception e) {
            Log.e(TAG, "writeObjListToExcel " + fileName, e);
        } finally {
            close(workbook);
            if (source != null) {
                source.close();
            }
        }
    }

    private static void close(WritableWorkbook workbook) {
        if (workbook != null) {
            try {
                workbook.close();
            } catch (Exception e) {
                Log.e(TAG, "close", e);
            }
        }
    }
}
