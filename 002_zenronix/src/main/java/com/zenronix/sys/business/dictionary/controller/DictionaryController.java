/*
 * Exposes a read-only REST endpoint that runs a tag-coded query through TagInfoService and wraps
 * the result in a success ResponseBean.
 */
package com.zenronix.sys.business.dictionary.controller;

import com.zenronix.extension.taginfo.service.TagInfoService;
import com.zenronix.sys.common.entity.ResponseBean;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api("数据字典管理")
@RestController
@RequestMapping("/business/dictionary")
public class DictionaryController {

    @Autowired
    private TagInfoService tagInfoService;

    /**
     * The path segment supplies the tag code, and every query-string parameter is passed through
     * as the query map, with Spring binding each value as a string. No exception is caught here,
     * so service failures propagate.
     */
    @GetMapping("/{tag}")
    @ApiOperation("数据字典查询")
    public ResponseBean tag(@PathVariable String tag, @ApiIgnore @RequestParam Map<String, Object> query) {
        return ResponseBean.success(tagInfoService.executeQueryByTagCode(tag, query));
    }
}
