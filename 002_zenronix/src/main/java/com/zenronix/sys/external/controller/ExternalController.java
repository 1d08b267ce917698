/*
 * Registers a REST controller under the /external path, documented for Swagger and extending
 * BaseController, with the ExternalService implementation injected by Spring for requests routed
 * here.
 */
package com.zenronix.sys.external.controller;

import com.zenronix.sys.external.service.ExternalService;
import com.zenronix.web.controller.BaseController;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "ExternalController", description = "ExternalController")
@RestController
@RequestMapping("/external")
public class ExternalController extends BaseController {

    @Autowired
    private ExternalService externalService;

}
