/*
 * Static helpers shared across screens: two-place rounding, a month-by-month repayment schedule, a
 * pie chart drawn into an image, alarm scheduling that delivers broadcasts to NotificationAlert,
 * and PDF export of a schedule. Export runs in two stages. generatePdf or generatePdfAmortised
 * first copy their arguments into static fields. filePath or filePathAmortized then write a
 * header, a table built from summaryCalculation and a footer, all read from those fields. Because
 * these fields, the alarm counter and pi are static, they are shared by every caller in the
 * process, and each export must finish before another starts.
 */
package com.brabelix.misc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.brabelix.model.CalculatorModel;
import com.brabelix.quicksummary.PieDetailsItem;
import com.brabelix.quicksummary.ViewPieChart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Class contains common methods for all activities.
 * 
 */
public class Utils {

	/**
	 * Replaced on each setChartView call; holds the slices drawn last.
	 */
	static List<PieDetailsItem> piedata = new ArrayList<PieDetailsItem>(0);

	private static ArrayList<CalculatorModel> summaryCalculation;
	private static String name, percentage, balance, prinicipal, paybackDate, totalInterest, total, loanamount, month;

	/**
	 * Holds the PendingIntent most recently built by setNotification or cancelAlarm.
	 */
	public static PendingIntent pi = null;

	/**
	 * Counts setNotification calls in this process; the value travels as the "NotifyCount" extra
	 * and becomes the notification id, and it starts again from 0 when the process restarts.
	 */
	public static int notificationCount = 0;

	// round value on two digit after the decimal point
	public static double round(double value) {
		int places = 2;
		if (places < 0)
			throw new IllegalArgumentException();
		// Multiplies by 100, rounds to the nearest long and divides back, e.g. 3.14159 gives
		// 314.159, then 314, then 3.14; Math.round rounds halves upward.
		long factor = (long) Math.pow(10, places);
		long tmp = Math.round(value * factor);
		return (double) tmp / factor;
	}

	// calculate total payment,Principal,remaing amount for Quick summary
	public static ArrayList<CalculatorModel> calculation(float remainingamt, float paymetamt, float interestrate) {
		ArrayList<CalculatorModel> summarydata = new ArrayList<CalculatorModel>();
		int month = 0;
		float tempAmount1 = 0;
		float tempAmount2 = 0;
		while (remainingamt > 0) {
			CalculatorModel item = new CalculatorModel();
			tempAmount1 = remainingamt * interestrate / 100 / 12;
			// When the balance is below the payment, the final payment shrinks to the balance plus
			// this month's interest and the balance drops to 0; e.g. 50 left at 12% pays 50.5.
			if (remainingamt < paymetamt) {
				paymetamt = remainingamt + tempAmount1;
				remainingamt = 0;
			} else {
				// A payment that does not exceed the monthly interest never lowers the balance, so
				// the schedule stops here.
				if (remainingamt - (paymetamt - tempAmount1) >= remainingamt)
					break;
				remainingamt = remainingamt - (paymetamt - tempAmount1);
			}
			month++;
			tempAmount2 = paymetamt - tempAmount1;

			// paymetamt minus tempAmount2 equals this month's interest, tempAmount1.
			item.setInterest(round(paymetamt - tempAmount2));
			item.setPrincipal(round(tempAmount2));
			item.setPayment(round(paymetamt));
			item.setMonth(month);
			item.setRemaining(round(remainingamt));
			summarydata.add(item);
		}
		return summarydata;
	}

	public static void showNetworkAlert(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Please check your internet connection.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setTitle("Connection Problem");
		builder.show();
	}

	/**
	 * display toast of message.
	 * 
	 * @param msg
	 * @param mContext
	 */
	public static void displayMessage(String msg, Context mContext) {
		// Any exception from building or showing the toast is swallowed, so a failure shows
		// nothing.
		try {
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}

	}

	// set pie chart in quick summary screen
	public static void setChartView(double[] items, double[] colors, LinearLayout linear, double totalAmount, Activity contex) {
		// Each slice's percent is its value over totalAmount, rounded to two places, while the
		// drawing is scaled by the sum of the items. For example, items {30, 70} with a total of
		// 100 give 30.0 and 70.0. colors needs at least as many entries as items.
		PieDetailsItem item = null;
		double maxCount = 0;
		double itemCount = 0;
		piedata = new ArrayList<PieDetailsItem>(0);
		for (int i = 0; i < items.length; i++) {
			itemCount = items[i];
			item = new PieDetailsItem();
			item.count = itemCount;
			item.color = colors[i];
			item.percent = round((items[i] * 100) / totalAmount);
			piedata.add(item);
			maxCount += itemCount;
		}
		// The chart is a square half the display width, drawn once into a bitmap rather than added
		// as a live view.
		int size = contex.getWindowManager().getDefaultDisplay().getWidth() / 2;

		Bitmap mBaggroundImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		ViewPieChart piechart = new ViewPieChart(contex);
		piechart.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		piechart.setGeometry(size, size, 2, 2, 2, 2);
		piechart.setData(piedata, maxCount);
		piechart.invalidate();
		Canvas canvas = new Canvas(mBaggroundImage);
		piechart.draw(canvas);
		ImageView mImageView = new ImageView(contex);
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// When the items sum to zero the ImageView is still added, but without an image.
		if (maxCount != 0)
			mImageView.setImageBitmap(mBaggroundImage);
		linear.addView(mImageView);
	}

	/**
	 * Returns the incremented counter, which NotificationAlert will use as the notification id.
	 */
	public static int setNotification(Context mContext, String description, String nextdueDate, long when, int debtId) {

		notificationCount++;
		AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent notificationIntent = new Intent(mContext, NotificationAlert.class);
		notificationIntent.putExtra("Name", description);
		// NotificationAlert shows this as the notification text and also reads it into its
		// due-date field.
		notificationIntent.putExtra("Description", description + " " + nextdueDate);
		notificationIntent.putExtra("debterId", debtId);
		notificationIntent.putExtra("NotifyCount", notificationCount);
		// The request code is the debt id, so scheduling again for the same debt replaces its
		// earlier alarm. FLAG_CANCEL_CURRENT drops the earlier PendingIntent, so the new one
		// carries fresh extras.
		pi = PendingIntent.getBroadcast(mContext, debtId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP treats when as wall-clock milliseconds and wakes the device once it passes.
		mgr.set(AlarmManager.RTC_WAKEUP, when, pi);

		return notificationCount;
	}

	/**
	 * Builds a PendingIntent with the same target and request code that setNotification uses;
	 * matching ignores extras, so this cancels the alarm set when this value was the debtId.
	 */
	public static void cancelAlarm(Context mContext, int notification) {
		Intent notificationIntent = new Intent(mContext, NotificationAlert.class);
		pi = PendingIntent.getBroadcast(mContext, notification, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pi);

	}

	public static String generatePdfAmortised(Context ctx, ArrayList<CalculatorModel> summaryCalculation, String name, String prinicipal,
			String totalInterest, String total, String loanamount, String month) {
		// Stores the arguments in the static fields that the header, table and footer builders
		// read.
		Utils.summaryCalculation = summaryCalculation;
		Utils.name = name;
		Utils.loanamount = loanamount;
		Utils.prinicipal = prinicipal;
		Utils.totalInterest = totalInterest;
		Utils.month = month;
		Utils.total = total;

		return filePathAmortized(ctx);
	}

	public static String generatePdf(Context ctx, ArrayList<CalculatorModel> summaryCalculation, String name, String balance, String percentage,
			String paybackDate, String prinicipal, String total, String totalInterest) {
		Utils.summaryCalculation = summaryCalculation;
		Utils.name = name;
		Utils.balance = balance;
		Utils.percentage = percentage;
		Utils.paybackDate = paybackDate;
		Utils.prinicipal = prinicipal;
		Utils.total = total;
		Utils.totalInterest = totalInterest;
		return filePath(ctx);
	}

	private static String filePathAmortized(Context ctx) {
		// The file is named from the name field with ".pdf" inside a PDF folder on external
		// storage; FileOutputStream truncates an existing file of that name.
		String FILE = Environment.getExternalStorageDirectory().toString() + "/PDF/" + name + ".pdf";
		Document document = new Document(PageSize.A4);

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/PDF");
		// The result of mkdirs is not checked; a folder that could not be made surfaces as
		// FileNotFoundException when the stream opens below.
		myDir.mkdirs();

		try {
			PdfWriter.getInstance(document, new FileOutputStream(FILE));
			// Content can be added only after open, and the call order fixes header, table and
			// footer order on the page.
			document.open();

			addHeaderAmortized(document);
			addContent(document);
			addFooter(document);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			FILE = null;
		} catch (DocumentException e) {
			e.printStackTrace();
			FILE = null;
		}

		// The document is closed even after a failed open; a failure returns no path.
		document.close();
		Toast.makeText(ctx, FILE == null ? "PDF File is not Created" : "PDF File is Created. Location : " + FILE, Toast.LENGTH_LONG).show();
		return FILE;
	}

	private static String filePath(Context ctx) {
		// Follows the same steps as filePathAmortized, but with the debtor header in place of the
		// loan header.
		String FILE = Environment.getExternalStorageDirectory().toString() + "/PDF/" + name + ".pdf";
		Document document = new Document(PageSize.A4);

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/PDF");
		myDir.mkdirs();

		try {
			PdfWriter.getInstance(document, new FileOutputStream(FILE));
			document.open();

			addHeader(document);
			addContent(document);
			addFooter(document);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			FILE = null;
		} catch (DocumentException e) {
			e.printStackTrace();
			FILE = null;
		}

		document.close();
		Toast.makeText(ctx, FILE == null ? "PDF File is not Created" : "PDF File is Created. Location : " + FILE, Toast.LENGTH_LONG).show();
		return FILE;
	}

	private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
	private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
	private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 22, Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);
	private static Font normal = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);

	private static void addHeaderAmortized(Document document) throws DocumentException {

		Paragraph prHeaer = new Paragraph();

		// setFont applies to text added afterwards, so it precedes the add calls.
		prHeaer.setFont(normal);
		prHeaer.add("loan Amount : " + loanamount);
		prHeaer.add("\n");
		prHeaer.add("Payback In : " + month);
		prHeaer.add("\n");
		prHeaer.add("\n");

		prHeaer.setAlignment(Element.ALIGN_LEFT);
		document.add(prHeaer);

	}

	/**
	 * Writes name, balance, payback date and remaining lines, then a blank line, all left-aligned.
	 */
	private static void addHeader(Document document) throws DocumentException {
		Paragraph prHeaer = new Paragraph();

		prHeaer.setFont(normal);
		prHeaer.add("Name : " + name);
		prHeaer.add("\n");
		prHeaer.add("Balance : " + balance);
		prHeaer.add("\n");
		prHeaer.add("PayBack Date : " + paybackDate);
		prHeaer.add("\n");
		prHeaer.add("Remaining : " + percentage);
		prHeaer.add("\n");
		prHeaer.add("\n");

		prHeaer.setAlignment(Element.ALIGN_LEFT);
		document.add(prHeaer);

	}

	/**
	 * Two blank lines separate the totals from the table above.
	 */
	private static void addFooter(Document document) throws DocumentException {
		Paragraph prFooter = new Paragraph();
		// set font for prFooter
		prFooter.setFont(normal);
		prFooter.add("\n");
		prFooter.add("\n");
		prFooter.add("prinicipal : " + prinicipal);
		prFooter.add("\n");
		prFooter.add("totalInterest : " + totalInterest);
		prFooter.add("\n");
		prFooter.add("total : " + total);

		prFooter.setAlignment(Element.ALIGN_LEFT);
		document.add(prFooter);

	}

	private static void addContent(Document document) throws DocumentException {

		Paragraph subPara = new Paragraph();

		createTable(subPara);

		document.add(subPara);

	}

	private static void createTable(Paragraph subPara) throws BadElementException {
		// Five columns; the header cells are centred, and setHeaderRows(1) repeats the first row
		// on each page when the table spans pages.
		PdfPTable table = new PdfPTable(5);
		PdfPCell c1 = new PdfPCell(new Phrase("Month"));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		PdfPCell c11 = new PdfPCell(new Phrase("Payment"));
		c11.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c11);

		PdfPCell c12 = new PdfPCell(new Phrase("Principal"));
		c12.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c12);

		PdfPCell c13 = new PdfPCell(new Phrase("Interest"));
		c13.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c13);

		PdfPCell c14 = new PdfPCell(new Phrase("Remaining"));
		c14.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c14);
		table.setHeaderRows(1);

		// One row per schedule entry, each value as its String.valueOf text, e.g. 910.0 for a
		// remaining balance of 910.
		for (int i = 0; i < summaryCalculation.size(); i++) {
			table.addCell(String.valueOf(summaryCalculation.get(i).getMonth()));
			table.addCell(String.valueOf(summaryCalculation.get(i).getPayment()));
			table.addCell(String.valueOf(summaryCalculation.get(i).getPrincipal()));
			table.addCell(String.valueOf(summaryCalculation.get(i).getInterest()));
			table.addCell(String.valueOf(summaryCalculation.get(i).getRemaining()));

		}
		// The table is wrapped in a paragraph that addContent then adds to the document.
		subPara.add(table);
	}

}
