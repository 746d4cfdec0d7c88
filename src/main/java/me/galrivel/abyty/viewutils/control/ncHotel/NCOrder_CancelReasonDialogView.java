/*
 * A popup content view for picking an order cancellation reason. It has three checkbox rows that
 * act as a single choice, a free-text field, and cancel and confirm buttons. One click listener
 * handles the rows and buttons, and one checked-change listener keeps the boxes exclusive when a
 * box changes. Confirm takes the text of the first checked reason, or the typed text when no box
 * is checked, and hands it to the registered reason listener. The constructor must bind the views
 * before setListener attaches the listeners.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;

public class NCOrder_CancelReasonDialogView extends PopwindowBaseView {

	protected CheckBox cbReason1;
	protected TextView tvReason1;
	protected LinearLayout llReason1;
	protected CheckBox cbReason2;
	protected TextView tvReason2;
	protected LinearLayout llReason2;
	protected CheckBox cbReason3;
	protected TextView tvReason3;
	protected LinearLayout llReason3;
	protected ClearEditText etOther;
	protected SelectorView btnCancel;
	protected SelectorView btnConfirm;

	protected View rootView;

	Context context;

	public NCOrder_CancelReasonDialogView(Context context) {
		super(context);
		this.context = context;

		initView();

		setListener();
	}

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ncorder_cancel_reason_view, this, true);
		cbReason1 = (CheckBox) rootView.findViewById(R.id.cb_reason1);
		tvReason1 = (TextView) rootView.findViewById(R.id.tv_reason1);
		llReason1 = (LinearLayout) rootView.findViewById(R.id.ll_reason1);
		cbReason2 = (CheckBox) rootView.findViewById(R.id.cb_reason2);
		tvReason2 = (TextView) rootView.findViewById(R.id.tv_reason2);
		llReason2 = (LinearLayout) rootView.findViewById(R.id.ll_reason2);
		cbReason3 = (CheckBox) rootView.findViewById(R.id.cb_reason3);
		tvReason3 = (TextView) rootView.findViewById(R.id.tv_reason3);
		llReason3 = (LinearLayout) rootView.findViewById(R.id.ll_reason3);
		etOther = (ClearEditText) rootView.findViewById(R.id.et_other);
		btnCancel = (SelectorView) rootView.findViewById(R.id.btn_cancel);
		btnConfirm = (SelectorView) rootView.findViewById(R.id.btn_confirm);

	}

	private void setListener() {
		llReason1.setOnClickListener(listenre);
		llReason2.setOnClickListener(listenre);
		llReason3.setOnClickListener(listenre);
		btnCancel.setOnClickListener(listenre);
		btnConfirm.setOnClickListener(listenre);

		cbReason1.setOnCheckedChangeListener(checkedHasChangeListener);
		cbReason2.setOnCheckedChangeListener(checkedHasChangeListener);
		cbReason3.setOnCheckedChangeListener(checkedHasChangeListener);
	}

	/**
	 * Shared by the three rows and both buttons, and chooses its action by view id.
	 */
	View.OnClickListener listenre = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_reason1:
				// Tapping a row toggles its own box and clears the other two, so at most one
				// reason stays checked. Tapping the row that is already checked leaves no box
				// checked.
				if (cbReason1.isChecked())
					cbReason1.setChecked(false);
				else
					cbReason1.setChecked(true);
				cbReason2.setChecked(false);
				cbReason3.setChecked(false);
				break;
			case R.id.ll_reason2:
				if (cbReason2.isChecked())
					cbReason2.setChecked(false);
				else
					cbReason2.setChecked(true);
				cbReason1.setChecked(false);
				cbReason3.setChecked(false);
				break;
			case R.id.ll_reason3:
				if (cbReason3.isChecked())
					cbReason3.setChecked(false);
				else
					cbReason3.setChecked(true);
				cbReason1.setChecked(false);
				cbReason2.setChecked(false);
				break;
			case R.id.btn_cancel:
				onDismiss();
				break;
			case R.id.btn_confirm:
				// A checked box wins over the text field; the typed text is read only when no box
				// is checked. For example, with box 2 checked, any typed text is ignored.
				String reason = "";
				if(cbReason1.isChecked())
					reason = tvReason1.getText().toString();
				else if (cbReason2.isChecked())
					reason = tvReason2.getText().toString();
				else if (cbReason3.isChecked())
					reason = tvReason3.getText().toString();
				else
					reason = etOther.getText().toString();
				
				// Text that is only whitespace counts as empty and shows a toast. Otherwise the
				// text is passed on untrimmed.
				if (TextUtils.isEmpty(reason.trim())) {
					Toast.makeText(context, "请选择或填写退款原因...", Toast.LENGTH_SHORT).show();
				} else {
					// Confirm does not dismiss the dialog; the listener decides what comes next.
					if (reasonInfoListener != null)
						reasonInfoListener.onGetReasonInfo(reason);
				}

				break;
			}
		}
	};

	/**
	 * Also runs when the row listener checks a box, so both paths keep the single choice.
	 */
	CompoundButton.OnCheckedChangeListener checkedHasChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton cb, boolean checked) {
			// Checking a box directly also clears the other two boxes. setChecked to
			// the state a box already has triggers no callback.
			if (!checked)
				return;
			switch (cb.getId()) {
			case R.id.cb_reason1:
				// Setting a box to true when it already is true has no effect, so only the two
				// clears below change anything.
				if (checked)
					cbReason1.setChecked(true);
				else
					cbReason1.setChecked(false);
				cbReason3.setChecked(false);
				cbReason2.setChecked(false);
				break;
			case R.id.cb_reason2:
				if (checked)
					cbReason2.setChecked(true);
				else
					cbReason2.setChecked(false);
				cbReason1.setChecked(false);
				cbReason3.setChecked(false);
				break;
			case R.id.cb_reason3:
				if (checked)
					cbReason3.setChecked(true);
				else
					cbReason3.setChecked(false);
				cbReason1.setChecked(false);
				cbReason2.setChecked(false);
				break;
			}
		}
	};

	@Override
	public void onDismiss() {
		if (dismissListener != null)
			dismissListener.onDismiss();
	}

	/**
	 * Null until registerReasonListener is called; until then, confirm only checks the input.
	 */
	OnGetReasonInfoListener reasonInfoListener;

	public void registerReasonListener(OnGetReasonInfoListener reasonInfoListener) {
		this.reasonInfoListener = reasonInfoListener;
	}

	public interface OnGetReasonInfoListener {
		public void onGetReasonInfo(String reason);
	}
}
