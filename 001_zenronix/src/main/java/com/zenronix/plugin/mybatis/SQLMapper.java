/*
 * Registers raw SQL text as a MyBatis MappedStatement at run time, so a session can then run it by
 * its id.
 */
package com.zenronix.plugin.mybatis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.Configuration;

/**
 * 把 SQL 文本注册为 MyBatis 语句, #{name} 取自参数 Map
 */
public final class SQLMapper {

    private SQLMapper() {}

    /** 同一 sqlId 只注册一次, 之后复用 */
    public static void addMappedStatement(Configuration configuration, String sqlId, String sql,
                                          SqlCommandType sqlCommandType, Class<?> resultType) {
        // Locking the shared Configuration makes the check and the add one step, so two threads
        // with the same sqlId cannot both register. Configuration would reject a duplicate id with
        // an exception.
        synchronized (configuration) {
            if (configuration.hasStatement(sqlId, false)) {
                return;
            }
            // The default scripting language parses the #{...} placeholders in the SQL against a
            // Map parameter type.
            SqlSource sqlSource = configuration.getDefaultScriptingLanguageInstance()
                    .createSqlSource(configuration, sql, Map.class);
            // An inline result map with no explicit column mappings, so result columns reach
            // resultType through auto-mapping.
            ResultMap resultMap = new ResultMap.Builder(configuration, sqlId + "-Inline", resultType, new ArrayList<>()).build();
            MappedStatement statement = new MappedStatement.Builder(configuration, sqlId, sqlSource, sqlCommandType)
                    .resultMaps(Collections.singletonList(resultMap))
                    .build();
            configuration.addMappedStatement(statement);
        }
    }
}
