/*
 * Drives the framework extensions over HTTP as the admin, and SqlDao directly. A tag code is a
 * COM_TAG_INFO row holding SQL. newTag writes one with SqlDao, and the dictionary, taginfo and
 * toolbox endpoints then run that SQL with named parameters from the request. The toolbox also
 * takes MyBatis statement ids. The last two tests check SqlDao's CRUD and paging, and that its
 * work joins a JPA transaction.
 */
package com.zenronix.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.pagehelper.PageInfo;
import com.zenronix.ApiTestSupport;
import com.zenronix.web.dao.SqlDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The framework's extensions (dictionary, tag info, toolbox) and DAOs in the running program.
 */
public class FrameworkApiTest extends ApiTestSupport {

    /**
     * The #{...} placeholders are filled by name from the parameter map; the tag's name equals its
     * code and its state is fixed at 10A.
     */
    private static final String INSERT_TAG = "INSERT INTO COM_TAG_INFO (TAG_CODE, TAG_NAME, STATE, TAG_SQL) VALUES (#{tagCode}, #{tagCode}, '10A', #{tagSql})";
    /**
     * Ordered by DISP_ORDER so the assertions can compare exact sequences of seeded values.
     */
    private static final String CODE_SQL = "SELECT CODE_VALUE, CODE_NAME FROM COM_CODE_INFO WHERE CODE_TYPE = #{codeType} ORDER BY DISP_ORDER";

    @Autowired
    private SqlDao sqlDao;
    @Autowired
    private PlatformTransactionManager transactionManager;

    private String newTag(String sql) {
        String tagCode = unique("TAG_");
        sqlDao.insert(INSERT_TAG, body("tagCode", tagCode, "tagSql", sql));
        return tagCode;
    }


    private Object post(String path, Object body) {
        // Typed as Object because the taginfo and toolbox replies are raw lists or maps, not the
        // envelope, so they are read without data().
        return exchange(HttpMethod.POST, path, adminToken(), body, Object.class).getBody();
    }

    @Test
    public void dictionaryRunsTheTagsSqlWithTheRequestParameters() {
        String tag = newTag(CODE_SQL);
        // The codeType query parameter feeds #{codeType}, so one tag serves several code types.
        assertEquals(Arrays.asList("管理角色", "业务角色"), column(data(get("/business/dictionary/" + tag + "?codeType=ROLE_TYPE")), "CODE_NAME"));
        assertEquals(Arrays.asList("WEB", "APP", "SERVICE"), column(data(get("/business/dictionary/" + tag + "?codeType=CLIENT_TYPE")), "CODE_VALUE"));
    }

    @Test
    public void tagInfoGivesTheRowItsSqlAndItsResult() {
        String tag = newTag(CODE_SQL);
        // This endpoint answers the tag row itself, so tagSql sits at the top level of the reply.
        assertEquals(CODE_SQL, get("/taginfo/get?tagCode=" + tag).get("tagSql"));
        assertEquals(CODE_SQL, exchange(HttpMethod.GET, "/taginfo/get/sql?tagCode=" + tag, adminToken(), null, String.class).getBody());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"),
                column(post("/taginfo/query?tagCode=" + tag + "&codeType=ROLE_LEVEL", null), "CODE_VALUE"));

        String blank = newTag("  ");
        // A tag whose SQL is only blanks makes the sql endpoint answer an empty body, read as
        // null.
        assertNull(exchange(HttpMethod.GET, "/taginfo/get/sql?tagCode=" + blank, adminToken(), null, String.class).getBody());
        // Three cases are refused with the same message: no tagCode, a blank-SQL tag and an
        // unknown tag. The query string labels whichever one fails.
        for (String query : new String[] {"", "?tagCode=" + blank, "?tagCode=NO_SUCH_TAG"}) {
            Map<String, Object> refused = admin(HttpMethod.GET, "/taginfo/query" + query, null);
            assertEquals(query, "请求参数不正确", message(refused));
        }
    }

    @Test
    public void toolboxTablePagesAStatementById() {
        // sql names a MyBatis statement and searchParam[state] binds one search value. The reply
        // is a table map of code, count and data; count is the full total, while data holds only
        // the one row that pageSize=1 allows.
        Map<String, Object> table = get("/toolbox/table/retrieve?sql=com.zenronix.sys.business.client.dao.ClientDao.selectClients"
                + "&pageNumber=1&pageSize=1&searchParam[state]=10A");
        assertEquals(0, table.get("code"));
        assertTrue((Integer) table.get("count") >= 1);
        assertEquals(1, ((List<?>) table.get("data")).size());
        // An unknown statement id answers code -1 rather than an error status.
        assertEquals(-1, get("/toolbox/table/retrieve?sql=no.such.statement&pageNumber=1&pageSize=1").get("code"));
    }

    @Test
    public void toolboxTreeTurnsIdParentTextRowsIntoNodes() {
        // A fresh client keeps the tree down to exactly the parent and child made here.
        String client = newClient("AUTH", "http://tree.local");
        String parent = newResource(client, null, unique("node-"));
        String child = newResource(client, parent, unique("node-"));
        Object nodes = post("/toolbox/tree/retrieve", body("sql", "demo.DemoTreeMapper.resourceTree", "searchParam", body("clientId", client)));
        assertEquals(Arrays.asList(parent, child), column(nodes, "id"));
        // The root's pid is null and the child's pid is its parent's id.
        assertEquals(Arrays.asList(null, parent), column(nodes, "pid"));
    }

    @Test
    public void toolboxTagDataComesFromTheRegisteredSqlElseFromTheMapperStatement() {
        String tag = newTag(CODE_SQL);
        // A tagCode found in COM_TAG_INFO runs its SQL with searchParam; for ROLE_TYPE that yields
        // 1 and 2.
        assertEquals(Arrays.asList("1", "2"), column(post("/toolbox/utility/retrieve/getTag",
                body("tagCode", tag, "searchParam", body("codeType", "ROLE_TYPE"))), "CODE_VALUE"));
        assertEquals(Arrays.asList("OPEN", "AUTH", "FORB"), column(post("/toolbox/utility/retrieve/getTag",
                body("tagCode", tag, "searchParam", body("codeType", "ACCESS_STRATEGY"))), "CODE_VALUE"));
        // A tagCode that is no registered tag is taken as a mapper statement id, whose rows carry
        // a value key.
        assertEquals(Arrays.asList("1", "2"), column(post("/toolbox/utility/retrieve/getTag",
                body("tagCode", "com.zenronix.sys.business.role.dao.RoleDao.getRoleTypes")), "value"));
    }

    @Test
    public void toolboxRunsNoStatementThatWrites() {
        String account = unique("tb-");
        // The user gets a role on SECURITY so that the final login can succeed.
        String userId = newUser(account, "pw1234", newRole(unique("TB-"), new String[] {"SECURITY"}, new String[0]));
        Map<String, Object> frozen = body("userId", userId, "state", "10F");
        String updateState = "com.zenronix.sys.business.user.dao.UserDao.updateState";
        // Both calls try UserDao.updateState with state 10F and their replies are ignored. The
        // test expects the later login to succeed, i.e. the state stayed unwritten.
        post("/toolbox/tree/retrieve", body("sql", updateState, "searchParam", frozen));
        post("/toolbox/utility/retrieve/getTag", body("tagCode", updateState, "searchParam", frozen));
        ok(login(account, "pw1234", "SECURITY"));
    }

    @Test
    public void toolboxCodeDataIsTheCodeTableOfTheType() {
        assertEquals(Arrays.asList("WEB应用", "移动应用", "服务"),
                column(post("/toolbox/utility/retrieve/getCode", body("codeType", "CLIENT_TYPE")), "CODE_NAME"));
        // An unknown code type yields an empty list, not an error.
        assertEquals(Collections.emptyList(), post("/toolbox/utility/retrieve/getCode", body("codeType", "NO_SUCH_TYPE")));
    }

    @Test
    public void sqlDaoRunsSqlTextWithNamedParameters() {
        String type = unique("T_");
        Map<String, Object> row = body("type", type, "value", "v1", "name", "one");
        assertEquals(1, sqlDao.insert("INSERT INTO COM_CODE_INFO (CODE_TYPE, CODE_VALUE, CODE_NAME, DISP_ORDER) VALUES (#{type}, #{value}, #{name}, 1)", row));
        row.put("value", "v2");
        sqlDao.insert("INSERT INTO COM_CODE_INFO (CODE_TYPE, CODE_VALUE, CODE_NAME, DISP_ORDER) VALUES (#{type}, #{value}, #{name}, 1)", row);
        // row now carries value v2, so the update matches only the second row.
        assertEquals(1, sqlDao.update("UPDATE COM_CODE_INFO SET CODE_NAME = 'two' WHERE CODE_TYPE = #{type} AND CODE_VALUE = #{value}", row));

        // With ORDER BY CODE_VALUE the rows run v1 then v2. The asserted first row, two, is v2,
        // which fits page 2 of size 1, while the total still counts both rows.
        PageInfo<Map<String, Object>> page = sqlDao.queryForPagedList("SELECT * FROM COM_CODE_INFO WHERE CODE_TYPE = #{type} ORDER BY CODE_VALUE", 2, 1, row);
        assertEquals(2, page.getTotal());
        assertEquals("two", page.getList().get(0).get("CODE_NAME"));

        // remove answers the number of rows deleted, here both rows of this unique type.
        assertEquals(2, sqlDao.remove("DELETE FROM COM_CODE_INFO WHERE CODE_TYPE = #{type}", row));
        assertEquals(Collections.emptyList(), sqlDao.queryForList("SELECT * FROM COM_CODE_INFO WHERE CODE_TYPE = #{type} ORDER BY CODE_VALUE", row));
    }

    @Test
    public void myBatisWorkJoinsTheJpaTransaction() {
        String type = unique("TX_");
        // The insert runs inside a rollback-only transaction of the JPA manager; a count of zero
        // afterwards shows SqlDao's statement joined it and was rolled back.
        new TransactionTemplate(transactionManager).execute(status -> {
            sqlDao.insert("INSERT INTO COM_CODE_INFO (CODE_TYPE, CODE_VALUE) VALUES (#{type}, 'x')", body("type", type));
            status.setRollbackOnly();
            return null;
        });
        Map<String, Object> count = sqlDao.queryForObject("SELECT COUNT(*) AS N FROM COM_CODE_INFO WHERE CODE_TYPE = #{type}", body("type", type));
        // Read as Number because the driver picks the integer type of COUNT(*).
        assertEquals(0L, ((Number) count.get("N")).longValue());
        assertTrue(transactionManager instanceof JpaTransactionManager);
    }
}
