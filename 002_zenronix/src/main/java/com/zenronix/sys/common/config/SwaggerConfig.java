/*
 * Builds the springfox Swagger 2 documentation groups, one Docket bean for each URL area: login,
 * auth, business, external, open and oauth2. Each group selects its paths by regex, documents
 * DeferredResult<T> as T, turns off default response messages and shares the same ApiInfo contact
 * block. The constructor fills pars with a required Authorization header, which only the auth and
 * business groups attach to every operation. Bean methods run on this instance, so pars is always
 * built before any Docket uses it.
 */
package com.zenronix.sys.common.config;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.async.DeferredResult;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * @desc swagger配置
 */
@Configuration
@EnableSwagger2
public class SwaggerConfig {

    /**
     * Shared by authApi and apiApi as global operation parameters.
     */
    List<Parameter> pars;
 
    public SwaggerConfig(){
        // Describes a required string header named Authorization, labelled token, so Swagger UI
        // asks for it on every operation in the groups that use pars.
        ParameterBuilder ticketPar = new ParameterBuilder();
        pars = new ArrayList<>();
        ticketPar.name("Authorization").description("token")
                .modelRef(new ModelRef("string")).parameterType("header").required(true).build();
        pars.add(ticketPar.build());
    }
    
    @Bean
	public Docket login(){
	    // PathSelectors.regex matches the whole path, so this group gets exactly /login and
	    // /logout2; /login/anything falls to the oauth2 group instead.
	    Docket docket=new Docket(DocumentationType.SWAGGER_2)
	    		.groupName("login")
	            .genericModelSubstitutes(DeferredResult.class)
	            .useDefaultResponseMessages(false)
	            .forCodeGeneration(true)
	            .pathMapping("/") //控制Resource URL生成，/代表项目根目录
	            .select()
	            .paths(
	    				Predicates.or(
	    						PathSelectors.regex("/login"),
    							PathSelectors.regex("/logout2"))
    				)
	            .build()
	            .apiInfo(new ApiInfo(
	            		"login相关接口",
	            		"登录认证,注销",
	            		"1.0",
	            		"https://www.vendor.example/",
	            		"vendor",
	            		"Example Vendor Ltd.",
	                    "https://www.vendor.example/"
	            ));
	    return docket;
	}
    
    @Bean
	public Docket authApi(){ 
		// Covers everything under /auth/ and adds the Authorization header to each operation.
		Docket docket=new Docket(DocumentationType.SWAGGER_2)
				.groupName("auth")
	            .genericModelSubstitutes(DeferredResult.class)
	            .useDefaultResponseMessages(false)
	            .forCodeGeneration(true)
	            .pathMapping("/") //控制Resource URL生成，/代表项目根目录
	            .select()
	            .paths(
	    				Predicates.or(
	    						PathSelectors.regex("/auth/.*")
    				                  )
	            ).build()
	            .globalOperationParameters(pars)
	            .apiInfo(new ApiInfo(
	            		"Auth相关接口",
	            		"Auth相关接口，角色，资源等信息",
	            		"1.0",
	            		"https://www.vendor.example/",
	            		"vendor",
	            		"Example Vendor Ltd.",
	                    "https://www.vendor.example/"
				));
	    return docket;
	}
    
    @Bean
    public Docket apiApi(){
        // Covers /business/ paths with the Authorization header and without code-generation
        // naming.
        return new Docket(DocumentationType.SWAGGER_2)
        		.groupName("business")
	            .genericModelSubstitutes(DeferredResult.class)
	            .useDefaultResponseMessages(false)
	            .forCodeGeneration(false)
	            .pathMapping("/") //控制Resource URL生成，/代表项目根目录
	            .select()
	            .paths(
	    				Predicates.or(
	    						PathSelectors.regex("/business/.*")
    				                  )
	            ).build()
	            .globalOperationParameters(pars)
	            .apiInfo(new ApiInfo(
	            		"business相关接口",
	            		"business相关接口，用户管理，角色管理，资源管理，注册系统管理",
	            		"1.0",
	            		"https://www.vendor.example/",
	            		"vendor",
	            		"Example Vendor Ltd.",
	                    "https://www.vendor.example/"
	            ));
    }
    
    @Bean
    public Docket externalApi(){
        // Covers /external/ paths; no global header is added, so these operations show no token
        // field.
        return new Docket(DocumentationType.SWAGGER_2)
        		.groupName("external")
        		.genericModelSubstitutes(DeferredResult.class)
	            .useDefaultResponseMessages(false)
	            .forCodeGeneration(false)
	            .pathMapping("/") //控制Resource URL生成，/代表项目根目录
	            .select()
	            .paths(
	    				Predicates.or(
	    						PathSelectors.regex("/external/.*")
			                  )
	            ).build()
	            .apiInfo(new ApiInfo(
	            		"外部(第三方)系统-相关接口",
	            		"外部(第三方)系统-相关接口，登录、鉴权、资源等",
	            		"1.0",
	            		"https://www.vendor.example/",
	            		"vendor",
	            		"Example Vendor Ltd.",
	                    "https://www.vendor.example/"
	            ));
    }
    
    @Bean
    public Docket openApi(){
        // Covers /open/ paths, also without the Authorization header.
        return new Docket(DocumentationType.SWAGGER_2)
        		.groupName("open")
        		.genericModelSubstitutes(DeferredResult.class)
	            .useDefaultResponseMessages(false)
	            .forCodeGeneration(false)
	            .pathMapping("/") //控制Resource URL生成，/代表项目根目录
	            .select()
				.paths(
						Predicates.or(
								PathSelectors.regex("/open/.*")
						)
				).build()
	            .apiInfo(new ApiInfo(
	            		"开放接口",
	            		"外部(第三方)系统-相关接口，查询用户信息、系统授权等",
	            		"1.0",
	            		"https://www.vendor.example/",
	            		"vendor",
	            		"Example Vendor Ltd.",
	                    "https://www.vendor.example/"
	            ));
    }
    
    @Bean
	public Docket oauth2(){ 
		// Takes paths below /login/, for example /login/sso, while the bare /login stays in the
		// login group.
		Docket docket=new Docket(DocumentationType.SWAGGER_2)
				.groupName("oauth2")
	            .genericModelSubstitutes(DeferredResult.class)
	            .useDefaultResponseMessages(false)
	            .forCodeGeneration(true)
	            .pathMapping("/") //控制Resource URL生成，/代表项目根目录
	            .select()
	            .paths(
	    				Predicates.or(
	    						PathSelectors.regex("/login/.*")
    				                  )
	            ).build()
	            .apiInfo(new ApiInfo(
	            		"统一认证相关接口",
	            		"认证,单点",
	            		"1.0",
	            		"https://www.vendor.example/",
	            		"vendor",
	            		"Example Vendor Ltd.",
	                    "https://www.vendor.example/"
				));
	    return docket;
	}
}
