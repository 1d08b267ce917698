/*
 * Exposes HTTP endpoints under /taginfo that read the tag code from the inherited request
 * parameters and pass it to TagInfoService. The endpoints return the tag record, its SQL text, or
 * the rows produced by running that SQL.
 */
package com.zenronix.extension.taginfo.controller;

import com.zenronix.core.util.Strings;
import com.zenronix.extension.taginfo.bean.TagInfoBean;
import com.zenronix.extension.taginfo.service.TagInfoService;
import com.zenronix.web.controller.BaseController;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * TagInfoController
 */
@RestController
@RequestMapping(path = "/taginfo")
public class TagInfoController extends BaseController {
	/** tag info service */
	private TagInfoService service;


	@RequestMapping(path = "/get")
	public TagInfoBean findByTagCode() {
		String tagCode = super.getParameters().getString("tagCode");
		return this.service.findByTagCode(tagCode);
	}


	@RequestMapping(path = "/get/sql")
	public String findSqlByTagCode() {
		String tagCode = super.getParameters().getString("tagCode");
		return this.service.findSqlByTagCode(tagCode);
	}


	@RequestMapping(path = "/query")
	public List<Map<String, ?>> executeQueryByTagCode() {
		Map<String, Object> parameters = super.getParameters();
		// The tag code is removed from the parameter map and passed through Strings.of, so only
		// the remaining entries reach the service as the parameters for the tag's SQL.
		String tagCode = Strings.of(parameters.remove("tagCode"));
		return this.service.executeQueryByTagCode(tagCode, parameters);
	}


	@Autowired
	public void setService(TagInfoService service) {
		this.service = service;
	}
}
