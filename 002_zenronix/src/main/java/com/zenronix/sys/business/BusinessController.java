/*
 * Returns the current Shiro principal from ShiroUtils.getPrincipal at /busi/fetch, and keeps the
 * endpoint out of the generated Swagger docs.
 */
package com.zenronix.sys.business;

import com.zenronix.sys.auth.common.utils.ShiroUtils;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@RequestMapping("/busi")
public class BusinessController {

    @RequestMapping("/fetch")
    public Object fetch() {
        return ShiroUtils.getPrincipal();
    }
}
