/*
 * Turns menu actions into text-message commands sent to the tracker whose SIM number comes from
 * the PointModel given at construction, and reports progress with toasts. Each supported action
 * sends a fixed command string through the shared SmsManager with the shared send and delivery
 * PendingIntents. Unsupported actions only show a "not supported" toast. The alarm-number and
 * administrator actions first open an input dialog, check the length of the text and build the
 * command from it. The constructor registers two broadcast receivers that report the send and
 * delivery outcome; unregisterMsg must be called on the same activity to release them.
 */
package com.valrerex.newgpsmonitor.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.PointModel;

/**
 * Inflating the dialog layouts with a null parent is intended here because AlertDialog supplies
 * the container, so the lint warning about it is suppressed.
 */
@SuppressLint("InflateParams")
public class Order_JH implements OrderInterface {

	/**
	 * Host activity used for resources, toasts, receiver registration and dialogs; every method in
	 * the class depends on it.
	 */
	private Activity activity;
	LayoutInflater factory = null;
	View activity_order_dialog1 = null;
	View activity_order_dialog2 = null;
	TextView dialog1_text = null;
	TextView dialog1_text1 = null;
	TextView dialog2_text = null;
	TextView dialog2_text1 = null;
	TextView dialog2_text2 = null;
	AlertDialog alert = null;
	/**
	 * Destination phone number for every command, copied from the point once at construction and
	 * never changed afterwards.
	 */
	private String simNo;

	public Order_JH(Activity activity, PointModel point) {
		// 处理短信发送状态
		Intent it_send = new Intent(ACTION_SMS_SEND);
		// The intent carries only the action, so the send receiver registered below is what picks
		// up the status for every message this class sends.
		sendPI = PendingIntent.getBroadcast(activity, 0, it_send, 0);

		// 处理短信送达状态
		Intent it_delivery = new Intent(ACTION_SMS_DELIVERY);
		// Built the same way as the send intent but with the delivery action, so delivery reports
		// reach the second receiver and not the first.
		deliveryPI = PendingIntent.getBroadcast(activity, 0, it_delivery, 0);

		this.activity = activity;
		simNo = point.SimNO;
		// The receivers are registered before any opt_ method can send, so the first command's
		// status broadcasts already have a listener.
		registerMsg();
	}

	@Override
	public void opt_KZDKYD() {

		// The success toast right after this call only confirms the message was handed to
		// SmsManager; the real outcome arrives later through the send and delivery receivers.
		sms.sendTextMessage(simNo, null, "ZE0018ROE#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_KZHFYD() {

		sms.sendTextMessage(simNo, null, "ZE0017BOE#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_KZSZFD() {

		sms.sendTextMessage(simNo, null, "ZE0015SAT#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_KZQXFD() {

		sms.sendTextMessage(simNo, null, "ZE0016CAT#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_KZSBCQ() {

		sms.sendTextMessage(simNo, null, "ZE0001CQ#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_KZFWMM() {

		sms.sendTextMessage(simNo, null, "ZE0002RSTP#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_KZHFCCSZ() {

		sms.sendTextMessage(simNo, null, "ZE0006RST#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXIPPORT() {

		// This action has no command for this device model, so nothing is sent and only the "not
		// supported" message is shown.
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXSCJD() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXZDXH() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXBJHM() {

		sms.sendTextMessage(simNo, null, "ZE0004Q#", sendPI, deliveryPI);
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void opt_CXZDYE() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void opt_CXLC() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXZDBB() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZIPPORT() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZSCJD() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZZDXH() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZBJHM() {

		// This action needs a number from the user, so it opens a dialog and sends only after the
		// Send button passes the length check.
		openMsgSZBJHM();
	}

	@Override
	public void opt_SZSCBJHM() {

		// A fixed command that takes no user input, so unlike the alarm-number action it sends
		// immediately.
		sms.sendTextMessage(simNo, null, "ZE0019DN#", sendPI, deliveryPI);

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZGLYHM() {

		// Opens the password dialog; the command is sent from that dialog's Send handler, not from
		// here.
		openMsgSZGLYHM();
	}

	@Override
	public void opt_SZXGGLYMM() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZRQSJ() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZLXJG() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZZFMS() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_SZDZWL() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXCQTP() {

		sms.sendTextMessage(simNo, null, "ZE0013QM02#", sendPI, deliveryPI);

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXCNTP() {

		sms.sendTextMessage(simNo, null, "ZE0013QM01#", sendPI, deliveryPI);

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXCQSP() {

		sms.sendTextMessage(simNo, null, "ZE0022VOUT#", sendPI, deliveryPI);

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Directives_issued_success),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void opt_CXCNSP() {

		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both PendingIntents are created in the constructor and shared by every send, so all messages
	 * report status to the same two receivers.
	 */
	PendingIntent sendPI;
	PendingIntent deliveryPI;
	/**
	 * Field initializers run before the constructor body, so sms is ready even though it is
	 * declared below the constructor.
	 */
	SmsManager sms = SmsManager.getDefault();
	/**
	 * Kept in fields so unregisterMsg can unregister the same instances that registerMsg
	 * registered.
	 */
	BroadcastReceiver send, delivery;

	/**
	 * Creates and registers the two receivers on the activity; calling it again without
	 * unregisterMsg first would replace the fields while the earlier receivers stay registered.
	 */
	public void registerMsg() {

		// 广播接收器
		send = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String message = null;
				// getResultCode returns the code the system set for the PendingIntent, RESULT_OK
				// when the radio accepted the message, otherwise one of the SmsManager error
				// codes.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					message = activity.getResources().getString(
							R.string.order_HQ_Directives_issued_success);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					message = activity.getResources().getString(
							R.string.order_HQ_Failed_to_send_commands);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					message = activity.getResources().getString(
							R.string.order_HQ_Failed_to_send_commands);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					message = activity.getResources().getString(
							R.string.order_HQ_Failed_to_send_commands);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					message = activity.getResources().getString(
							R.string.order_HQ_No_cell_phone_service);
					break;
				default:
					break;
				}

				// Shown for every broadcast, including codes outside the listed cases, where
				// message is still null.
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		};

		// Listens only for ACTION_SMS_SEND, matching the intent inside sendPI.
		activity.registerReceiver(send, new IntentFilter(ACTION_SMS_SEND));

		delivery = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String send_tips = null;
				int result = getResultCode();

				// Maps the delivery report result to a toast; RESULT_OK means the tracker's side
				// received the message, so the user is told to wait for its reply.
				switch (result) {
				case Activity.RESULT_OK:
					send_tips = activity.getResources().getString(
							R.string.order_HQ_waiting_for_a_reply);
					break;
				// RESULT_CANCELED falls through so it shares the generic-failure text and its
				// digit suffix.
				case Activity.RESULT_CANCELED:
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					// Every failure shares one base string, and each case appends its own digit so
					// the toast tells the cases apart.
					send_tips = activity.getResources().getString(
							R.string.order_HQ_Device_receives_failure)
							+ " 1\uff01";
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					send_tips = activity.getResources().getString(
							R.string.order_HQ_Device_receives_failure)
							+ " 4\uff01";
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					send_tips = activity.getResources().getString(
							R.string.order_HQ_Device_receives_failure)
							+ " 3\uff01";
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					send_tips = activity.getResources().getString(
							R.string.order_HQ_Device_receives_failure)
							+ " 2\uff01";
					break;
				default:
					break;
				}

				Toast.makeText(activity, send_tips, Toast.LENGTH_SHORT).show();
			}
		};

		// Listens only for ACTION_SMS_DELIVERY, matching the intent inside deliveryPI.
		activity.registerReceiver(delivery, new IntentFilter(ACTION_SMS_DELIVERY));
	}

	// 持有者暂停时释放，恢复时会重新创建
	public void unregisterMsg() {
		// Each receiver must already be registered on this activity; Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		activity.unregisterReceiver(send);
		activity.unregisterReceiver(delivery);
	}

	/**
	 * Inflates a fresh dialog view on every call into the shared activity_order_dialog1 field and
	 * relabels it for entering the alarm number.
	 */
	public void openMsgSZBJHM() {

		activity_order_dialog1 = LayoutInflater.from(activity).inflate(
				R.layout.activity_order_dialog1, null);
		dialog1_text = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text);
		dialog1_text1 = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text1);
		dialog1_text.setText(activity.getResources().getString(
				R.string.order_HQ_enter_alarm));
		dialog1_text1.setText(activity.getResources().getString(
				R.string.order_HQ_Number)
				+ ":");

		AlertDialog ad = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_menu_send)
				.setTitle(
						activity.getResources().getString(
								R.string.order_HQ_Set_the_alarm_number))
				.setView(activity_order_dialog1)
				.setPositiveButton(
						activity.getResources().getString(
								R.string.order_HQ_Send),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 确定
								EditText dialog1_edit1 = (EditText) activity_order_dialog1
										.findViewById(R.id.dialog1_edit1);							
								// The EditText is looked up through the field when the button is
								// clicked, so it reads whichever view was inflated most recently.
								String input = dialog1_edit1.getText()
										.toString();
								// Only the length is checked: text shorter than 11 characters is
								// rejected and nothing is sent, while longer or non-digit text is
								// accepted.
								if (input.length()<11) {
									Toast.makeText(
											activity,
											activity.getResources()
													.getString(
															R.string.order_HQ_Number_format_is_incorrect),
											Toast.LENGTH_SHORT).show();
								} else {
									// The input goes between a fixed prefix and a trailing '#';
									// for example, the 11-character input 13800138000 sends
									// ZE0003C13800138000#.
									sms.sendTextMessage(simNo, null,
											"ZE0003C" + input + "#", sendPI,
											deliveryPI);
									Toast.makeText(activity,activity.getResources()
											.getString(R.string.order_HQ_Directives_issued_success),
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton(
						activity.getResources().getString(
								R.string.mainActivity_Cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 取消

							}
						}).create();
		ad.show();
	}

	/**
	 * Same flow as openMsgSZBJHM, reusing the same layout and field but with password labels, a
	 * 6-character minimum and a different command prefix.
	 */
	public void openMsgSZGLYHM() {

		activity_order_dialog1 = LayoutInflater.from(activity).inflate(
				R.layout.activity_order_dialog1, null);
		dialog1_text = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text);
		dialog1_text1 = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text1);
		// Both dialogs share the dialog1 layout; only these label texts, the title and the send
		// handler differ.
		dialog1_text.setText(activity
				.getResources()
				.getString(
						R.string.order_HQ_Set_enter_administrator_password));
		dialog1_text1.setText(activity.getResources().getString(
				R.string.order_HQ_Password));

		AlertDialog ad = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_menu_send)
				.setTitle(
						activity.getResources().getString(
								R.string.order_HQ_Set_the_administrator_number))
				.setView(activity_order_dialog1)
				.setPositiveButton(
						activity.getResources().getString(
								R.string.order_HQ_Send),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 确定
								EditText dialog1_edit1 = (EditText) activity_order_dialog1
										.findViewById(R.id.dialog1_edit1);
								String input = dialog1_edit1.getText()
										.toString();
								// Text shorter than 6 characters is rejected with the
								// password-format toast; the content itself is not checked.
								if (input.length()<6) {
									Toast.makeText(
											activity,
											activity.getResources()
													.getString(
															R.string.order_HQ_Password_incorrect_format),
											Toast.LENGTH_SHORT).show();
								} else {
									// For example, input 123456 sends ZE0014SAN123456#; the dialog
									// closes after any button press, so a rejected entry must be
									// typed again.
									sms.sendTextMessage(simNo, null,
											"ZE0014SAN" + input + "#", sendPI,
											deliveryPI);
									Toast.makeText(activity,activity.getResources()
											.getString(R.string.order_HQ_Directives_issued_success),
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton(
						activity.getResources().getString(
								R.string.mainActivity_Cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 取消
							}
						}).create();
		ad.show();
	}

	@Override
	public void opt_XFXX(String msg) {
		// The message argument is ignored; this device model has no command for this action.
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void opt_XFWZDH(String msg) {
		// As with opt_XFXX, msg is not used and only the "not supported" toast is shown.
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support),
				Toast.LENGTH_SHORT).show();
		
	}
}
