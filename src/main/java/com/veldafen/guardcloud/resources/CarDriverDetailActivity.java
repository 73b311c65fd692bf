/*
 * Shows a read-only view of one vehicle driver's details and personal effects, parsed from JSON
 * that start() passes in. loadDetail reads the JSON in one of two shapes, chosen by the isCache
 * extra. It fills CollectBasicInfoView with a CarDriverBean and CollectInnerView with the effect
 * list. The tags set there, 1 for the basic info view and 2 for the list, are the values that
 * onValueSet and onItemViewConvert check before filling rows, so the tags and the checks must
 * change together. Editing controls are hidden throughout.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.CarCollectPersonListBean;
import com.veldafen.bean.CarDriverBean;
import com.veldafen.bean.PersonalEffectInfo;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class CarDriverDetailActivity extends BaseActivity implements
		CollectBasicInfoView.ValueListener, CollectInnerView.OnItemActionListener<Object> {

	private CollectBasicInfoView basicInfoView;
	private CollectInnerView innerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_cache_detail);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
		innerView = (CollectInnerView) findViewById(R.id.inner_view);
		// The shared detail layout also holds result, capture and bottom sections, which this
		// screen hides.
		findViewById(R.id.dispose_result).setVisibility(View.GONE);
		findViewById(R.id.capture_record).setVisibility(View.GONE);

		basicInfoView.setListener(this);
		innerView.setAddVisible(false);
		innerView.setListener(this);
		innerView.setHeadText(getString(R.string.personal_effects_check));
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		loadDetail();
	}

	private void loadDetail() {
		String json = getIntent().getStringExtra("json");
		// Missing or empty JSON leaves the views unfilled.
		if (StringUtils.isEmpty(json)) {
			return;
		}

		basicInfoView.setViewTag(1);
		innerView.setCollectTag(2);
		// The item layout must contain the ids that onItemViewConvert looks up.
		innerView.setLayoutID(R.layout.personal_effect_listitem);

		CarDriverBean bean;
		List<PersonalEffectInfo> effectList;

		// Cached JSON is a CarDriverBean whose goods_list is itself a JSON string, so it is parsed
		// a second time into the effect list. Other JSON is a CarCollectPersonListBean whose
		// fields are copied into a new CarDriverBean and whose list is used directly.
		if (getIntent().getBooleanExtra("isCache", false)) {
			bean = new Gson().fromJson(json, CarDriverBean.class);
			String goods_list = bean.getGoods_list();
			Type listType = new PersonalEffectListToken(this).getType();
			effectList = new Gson().fromJson(goods_list, listType);
		} else {
			CarCollectPersonListBean list = new Gson().fromJson(json,
					CarCollectPersonListBean.class);
			if (list == null)
				return;
			bean = new CarDriverBean();
			bean.setCertificate_type(list.getCertificate_type());
			bean.setCertificate_num(list.getCertificate_num());
			bean.setReal_name(list.getReal_name());
			bean.setTelephone(list.getTelephone());
			bean.setType(list.getType());
			bean.setRemark(list.getRemark());
			bean.setSex(list.getSex());
			effectList = list.getGoods_list();
		}

		// An absent bean stops before the effect list is touched.
		if (bean != null) {
			basicInfoView.notifyValueChanged(bean);
		} else {
			return;
		}

		// With no effects the whole list view is hidden rather than showing an empty section.
		if (effectList == null || effectList.isEmpty()) {
			innerView.setVisibility(View.GONE);
		} else {
			innerView.setVisibility(View.VISIBLE);
			try {
				innerView.prependItems(effectList);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callers pass isCache true for CarDriverBean JSON and false for CarCollectPersonListBean
	 * JSON, matching the two branches in loadDetail.
	 */
	public static void start(Context context, String json, boolean isCache) {
		Intent intent = new Intent(context, CarDriverDetailActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("isCache", isCache);
		context.startActivity(intent);
	}

	@Override
	public void onValueSet(int which, Object value) {
		// Rows are added in a fixed order; StringUtils turns the person type, certificate type and
		// sex codes into display names.
		if (which == 1) {
			CarDriverBean bean = (CarDriverBean) value;
			if (bean == null) {
				return;
			}

			basicInfoView
					.setTitleResource(R.string.personnel_basic_info);
			basicInfoView.setPhotoVisible(false);
			basicInfoView.addItemWithText(R.string.car_person_type,
					StringUtils.getCarPersonTypeName(this, bean.getType()));
			basicInfoView.addItemWithText(R.string.certificate_type,
					StringUtils.getCertificateTypeName(bean.getCertificate_type()));
			basicInfoView.addItemWithText(R.string.certificate_number,
					bean.getCertificate_num());
			basicInfoView.addItemWithText(R.string.real_name,
					bean.getReal_name());
			basicInfoView.addItemWithText(R.string.sex_string,
					StringUtils.getSexName(bean.getSex()));
			basicInfoView.addItemWithText(R.string.tel_phone_string,
					bean.getTelephone());
			basicInfoView.addItemWithText(R.string.remark, bean.getRemark());
		}
	}

	@Override
	public void onValueChanged(int which, Object value, int flag) {
	}

	@Override
	public void onItemViewConvert(int which, ViewHolder holder,
			Object item) {
		if (holder == null || item == null) {
			return;
		}

		if (which == 2) {
			TextView effectTypeView = (TextView) holder
					.findView(R.id.effect_type);
			TextView modelView = (TextView) holder.findView(R.id.model_number);
			TextView remarkView = (TextView) holder.findView(R.id.remark);
			TextView deleteTv = (TextView) holder.findView(R.id.delete);
			TextView editTv = (TextView) holder.findView(R.id.edit);
			// Edit and delete are hidden, so each row is display-only.
			editTv.setVisibility(View.GONE);
			deleteTv.setVisibility(View.GONE);

			PersonalEffectInfo effectItem = (PersonalEffectInfo) item;
			// Type "2" uses the bank-card format for its value, and every other type uses the
			// model-number format. Only "1", "3" and "4" set a type label, so any other type
			// leaves that label as the row already had it.
			if (effectItem.getType().equals("2")) {
				effectTypeView.setText(getString(
						R.string.effect_type__format,
						getString(R.string.effects_type_bank_card)));

				// An empty value or remark shows the temporary_no string instead.
				if (StringUtils.isEmpty(effectItem.getPro_value())) {
					modelView.setText(getString(R.string.bank_card_format,
							getString(R.string.temporary_no)));
				} else {
					modelView.setText(getString(R.string.bank_card_format,
							effectItem.getPro_value()));
				}
			} else {
				if (effectItem.getType().equals("1")) {
					effectTypeView.setText(getString(
							R.string.effect_type__format,
							getString(R.string.effects_type_phone)));
				} else if (effectItem.getType().equals("3")) {
					effectTypeView.setText(getString(
							R.string.effect_type__format,
							getString(R.string.effects_type_package)));
				} else if (effectItem.getType().equals("4")) {
					effectTypeView.setText(getString(
							R.string.effect_type__format,
							getString(R.string.effects_type_computer)));
				}

				if (StringUtils.isEmpty(effectItem.getPro_value())) {
					modelView.setText(getString(R.string.model_number_format,
							getString(R.string.temporary_no)));
				} else {
					modelView.setText(getString(R.string.model_number_format,
							effectItem.getPro_value()));
				}
			}

			if (StringUtils.isEmpty(effectItem.getRemark())) {
				remarkView.setText(getString(R.string.remark_format,
						getString(R.string.temporary_no)));
			} else {
				remarkView.setText(getString(R.string.remark_format,
						effectItem.getRemark()));
			}
		}
	}

	@Override
	public void onItemClick2(int which, Object item) {
	}

	@Override
	public void onChildClick(int which, int parentID, Object item) {
	}
}
