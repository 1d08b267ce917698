/*
 * Provides REST endpoints under /business to add, edit, delete and list resources, build a
 * resource tree and get the next display order. Each endpoint delegates to ResourceService and
 * returns a ResponseBean. Add and edit first reject bean-validation errors, then write only if
 * validatePrivilegeCode returns true; otherwise they return the duplicated-privilege-code message
 * as a failure. Query endpoints pass the raw query-string map straight to the service.
 */
package com.zenronix.sys.business.resource.controller;

import com.zenronix.sys.business.resource.bean.Resource;
import com.zenronix.sys.business.resource.service.ResourceService;
import com.zenronix.sys.business.resource.vo.AddResourceVo;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.web.controller.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api("资源管理")
@RestController
@RequestMapping("/business")
public class ResourceController extends BaseController {

    @Autowired
    private ResourceService resourceService;

    @ApiOperation("新增资源")
    @PostMapping("/resource")
    public ResponseBean addResource(@RequestBody @Valid AddResourceVo vo, @ApiIgnore Errors errors) {
        // Errors receives the @Valid result for vo because it directly follows that parameter. The
        // handler returns the packaged messages as a failure instead of letting Spring reject the
        // request.
        if (errors.hasErrors()) {
            logger.error(packageErrors(errors));
            return ResponseBean.failure(packageErrors(errors));
        }
        // 前端传输的是父菜单ID 需要设置到PResourceId中
        vo.setPResourceId(vo.getParentResourceId());
        // The parent id is copied into PResourceId first, so the Resource is converted from a vo
        // that already holds it.
        Resource resource = vo.toResource();
        // 验证code字段是否重复
        if (resourceService.validatePrivilegeCode(resource)) {
            // This runs only when validatePrivilegeCode returns true; the service's map result is
            // returned as the response data.
            Map<String, String> result = resourceService.addResource(resource);
            return ResponseBean.success("添加资源成功", result);
        } else {
            logger.error(Code.RESOURCE_DUPLICATED_PRIVILEGE_CODE.getMessage());
            return ResponseBean.failure(Code.RESOURCE_DUPLICATED_PRIVILEGE_CODE.getMessage());
        }
    }

    @ApiOperation("更新资源")
    @PutMapping("/resource/{resourceId}")
    public ResponseBean editResource(@PathVariable String resourceId, @RequestBody @Valid AddResourceVo vo, @ApiIgnore Errors errors) {
        if (errors.hasErrors()) {
            logger.error(packageErrors(errors));
            return ResponseBean.failure(packageErrors(errors));
        }
        Resource resource = vo.toResource();
        // The path id is set before validation, so both the check and the update see the id of the
        // record being edited, whatever id the body carried.
        resource.setResourceId(resourceId);
        if (resourceService.validatePrivilegeCode(resource)) {
            Map<String, String> result = resourceService.editResource(resourceId, resource);
            return ResponseBean.success("编辑资源成功", result);
        } else {
            logger.error(Code.RESOURCE_DUPLICATED_PRIVILEGE_CODE.getMessage());
            return ResponseBean.failure(Code.RESOURCE_DUPLICATED_PRIVILEGE_CODE.getMessage());
        }
    }

    @ApiOperation("删除资源")
    @DeleteMapping("/resource/{resourceId}")
    public ResponseBean removeResource(@PathVariable String resourceId) {
        // Throws NullPointerException for a null id before the service is called.
        Objects.requireNonNull(resourceId);
        resourceService.removeResource(resourceId);
        return ResponseBean.success("删除资源成功");
    }

    @ApiOperation("获取资源列表")
    @ApiImplicitParams({
            // These annotations only document the parameters for Swagger. The handler accepts any
            // query parameters, and the map values arrive as strings whatever dataType says.
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "pResourceId", value = "父资源id", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "resourceType", value = "资源类型", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "state", value = "状态", required = false, dataType = "String")
    })
    @GetMapping("/resources")
    public ResponseBean getResources(@ApiIgnore @RequestParam Map<String, Object> query) {
        return ResponseBean.success(resourceService.getResource(query));
    }

    /**
     * /resource/tree and /resource/order are literal paths, which Spring matches ahead of
     * /resource/{resourceId}. So GET /business/resource/tree reaches this handler instead of being
     * read as a resource id.
     */
    @ApiOperation("获取资源列表-树结构")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "pResourceId", value = "父资源id", required = true, dataType = "String")
    })
    @GetMapping("/resource/tree")
    public ResponseBean getResourcesByTree(@ApiIgnore @RequestParam Map<String, Object> query) {
        return ResponseBean.success(resourceService.getResourceByTree(query));
    }

    @ApiOperation("根据主键获取资源")
    @GetMapping("/resource/{resourceId}")
    public ResponseBean getResources(@PathVariable String resourceId) {
        // This shares the list handler's Java name but has its own GET mapping; the id comes from
        // the path.
        return ResponseBean.success(resourceService.getResource(resourceId));
    }

    @GetMapping("/resource/order")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "pResourceId", value = "父资源id", required = true, dataType = "String")
    })
    @ApiOperation("根据父节点和系统ID获取下一个显示顺序")
    public ResponseBean getLastestResourceDisplayOrder(@ApiIgnore @RequestParam Map<String, String> query) {
        // A missing clientId or pResourceId parameter is passed as null, since Map.get returns
        // null for absent keys. The "required = true" above is only documentation.
        return ResponseBean.success(resourceService.getLastestDisplayOrder(query.get("clientId"), query.get("pResourceId")));
    }

}
