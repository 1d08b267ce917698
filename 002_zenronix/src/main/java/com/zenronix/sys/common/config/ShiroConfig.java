/*
 * Sets up Shiro with two realms, one security manager and a URL filter chain. Each realm accepts
 * one token class, and the authenticator passes each login token to the first realm that accepts
 * it. The session manager reads the session id from the Authorization header. On guarded paths the
 * chain runs CustomUserFilter, and the subject is resolved through that session manager.
 */
package com.zenronix.sys.common.config;

import com.zenronix.plugin.shiro.AdvancedUsernamePasswordToken;
import com.zenronix.plugin.shiro.CustomUserFilter;
import com.zenronix.plugin.shiro.normal.NormalAuthRealm;
import com.zenronix.plugin.shiro.oauth2.Oauth2AuthenticationToken;
import com.zenronix.plugin.shiro.oauth2.Oauth2NormalAuthRealm;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.authc.pam.UnsupportedTokenException;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.mgt.WebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.apache.shiro.web.util.WebUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.util.StringUtils;

/**
 * @desc shiro配置: 两个认证域、会话管理与过滤链
 */
@Configuration
public class ShiroConfig {

    @Bean
    public NormalAuthRealm normalAuthRealm() {
        NormalAuthRealm realm = new NormalAuthRealm();
        // With the token class set, this realm's supports() answers true only for
        // AdvancedUsernamePasswordToken and its subclasses, and the authenticator below routes
        // logins by that answer.
        realm.setAuthenticationTokenClass(AdvancedUsernamePasswordToken.class);
        return realm;
    }

    @Bean
    public Oauth2NormalAuthRealm oauth2NormalAuthRealm() {
        Oauth2NormalAuthRealm realm = new Oauth2NormalAuthRealm();
        // This realm takes only Oauth2AuthenticationToken, so password logins and OAuth2 logins
        // land in different realms.
        realm.setAuthenticationTokenClass(Oauth2AuthenticationToken.class);
        return realm;
    }

    @Bean
    public DefaultWebSecurityManager securityManager(NormalAuthRealm normalAuthRealm, Oauth2NormalAuthRealm oauth2NormalAuthRealm) {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
        // Only the realm of the token's type authenticates, so its own message reaches the caller.
        securityManager.setAuthenticator(new ModularRealmAuthenticator() {
            @Override
            protected AuthenticationInfo doAuthenticate(AuthenticationToken token) {
                // Realms are tried in the order given to setRealms below, and findFirst keeps the
                // first that accepts. A token that no realm supports fails with
                // UnsupportedTokenException before any realm runs.
                Realm realm = getRealms().stream().filter(r -> r.supports(token)).findFirst()
                        .orElseThrow(() -> new UnsupportedTokenException("不支持的认证方式"));
                return doSingleRealmAuthentication(realm, token);
            }
        });
        // This order decides the winner if both realms accept a token: the normal realm comes
        // first.
        securityManager.setRealms(Arrays.asList(normalAuthRealm, oauth2NormalAuthRealm));
        // The session id travels in the Authorization header; the cookie still works.
        securityManager.setSessionManager(new DefaultWebSessionManager() {
            @Override
            protected Serializable getSessionId(ServletRequest request, ServletResponse response) {
                String token = WebUtils.toHttp(request).getHeader("Authorization");
                // The header value is used unchanged as the session id, e.g. Authorization: abc
                // looks up session abc. hasText treats a header holding only spaces as missing.
                return StringUtils.hasText(token) ? token : super.getSessionId(request, response);
            }
        });
        return securityManager;
    }

    /**
     * The security manager is resolved lazily, so the services behind the realms are created after
     * Spring's post-processors and keep their transactions.
     */
    @Bean
    public ShiroFilterFactoryBean shiroFilter(@Lazy WebSecurityManager securityManager) {
        ShiroFilterFactoryBean factoryBean = new ShiroFilterFactoryBean();
        factoryBean.setSecurityManager(securityManager);
        // Registering under the name user replaces Shiro's built-in filter of that name, so every
        // chain entry below that says user runs CustomUserFilter.
        factoryBean.getFilters().put("user", new CustomUserFilter());
        Map<String, String> chain = new LinkedHashMap<>();
        chain.put("/login", "anon");
        chain.put("/login/token", "anon");
        chain.put("/logout2", "anon");
        chain.put("/open/**", "anon");
        for (String path : new String[] {"/auth/**", "/business/**", "/busi/**", "/login/sso", "/taginfo/**", "/toolbox/**"}) {
            chain.put(path, "user");
        }
        chain.put("/**", "anon");
        factoryBean.setFilterChainDefinitionMap(chain);
        return factoryBean;
    }
}
