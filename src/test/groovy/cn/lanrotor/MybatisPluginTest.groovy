/*
 * Builds a temporary Gradle project from the example generator config and applies the plugin, then
 * runs the generator task three times: it must write the model, mapper interface and mapper XML,
 * leave an edited Java file alone, and finish without throwing once the sqlMap and javaClient
 * elements are removed.
 */
package cn.lanrotor

import org.gradle.testfixtures.ProjectBuilder
import org.testng.annotations.Test

class MybatisPluginTest {

    @Test
    void generatorWritesEachContextAndKeepsJavaFiles() {
        def dir = File.createTempDir()
        new File(dir, "src/main/java").mkdirs()
        def config = new File(dir, "src/main/resources/generatorConfig.xml")
        config.parentFile.mkdirs()
        config.text = new File("example/src/main/resources/generatorConfig.xml").text

        def project = ProjectBuilder.builder().withProjectDir(dir).build()
        project.pluginManager.apply("cn.lanrotor.mybatis")
        def task = project.tasks.getByName("generator")
        // Runs the task's actions by hand, so each call reruns the generator.
        def run = { task.actions.each { it.execute(task) } }

        run()
        def model = new File(dir, "src/main/java/example/model/Item.java")
        assert model.exists()
        assert new File(dir, "src/main/java/example/mapper/ItemMapper.java").exists()
        assert new File(dir, "src/main/resources/example/mapper/ItemMapper.xml").exists()

        model.text = "kept"
        run()
        assert model.text == "kept"

        // Deletes each line from an opening sqlMapG or javaClientG tag to its end.
        config.text = config.text.replaceAll(/<(sqlMap|javaClient)G.*\n/, "")
        run()
    }
}
